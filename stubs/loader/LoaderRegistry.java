// Stand-in for the image loader's registry handed to a loader factory.
package loader;

public interface LoaderRegistry {
}
