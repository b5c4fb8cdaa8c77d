// Stand-in for the emoji library's font-request config: the loader of the found font provider.
package support;

public final class FontRequestWrapper {
    public final FontLoader loader;

    public FontRequestWrapper(FontLoader loader) {
        this.loader = loader;
    }
}
