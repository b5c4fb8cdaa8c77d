// Stand-in for the image loader's model loader of one variant.
package loader;

public final class VariantLoader implements Loader {
    public final LoaderConfig config;

    public VariantLoader(int kind, LoaderConfig config) {
        this.config = config;
    }
}
