// Stand-in for the webview plug-in's finalization listener: the API that sends removals.
package app.bridge2;

public final class ReleaseListener {
    public final Object api;

    public ReleaseListener(Object api) {
        this.api = api;
    }
}
