// Stand-in for the image loader's configuration of a variant loader.
package loader;

public final class LoaderConfig {
    public final int kind;

    public LoaderConfig(int kind) {
        this.kind = kind;
    }
}
