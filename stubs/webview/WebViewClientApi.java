package webview;

import app.network.MultiHolder;

/**
 * Stand-in for the webview plug-in's WebViewClient API: its registrar (messenger, instance manager,
 * codec, main-thread run).
 */
public final class WebViewClientApi {
    public final MultiHolder holder;

    public WebViewClientApi(MultiHolder holder) {
        this.holder = holder;
    }
}
