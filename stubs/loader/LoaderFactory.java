// Stand-in for the image loader's model-loader factory.
package loader;

public interface LoaderFactory {
    Loader createFactory(LoaderRegistry registry);
}
