// Stand-in for the image loader's configuration of a variant loader.
package loader;

public final class LoaderConfig {
    public LoaderConfig(int kind) {
    }
}
