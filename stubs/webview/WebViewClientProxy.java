/*
 * Relays four WebView callbacks, each by handing runOnMainThread a CallbackTask with this client,
 * the callback's arguments and a kind number.
 */
package webview;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.CallbackTask;

/**
 * Stand-in for the webview plug-in's WebViewClient: each callback of the WebView is run on the main
 * thread as the task that sends it to the Dart side.
 */
public final class WebViewClientProxy extends WebViewClient {
    public final WebViewClientApi api;

    public WebViewClientProxy(WebViewClientApi api) {
        this.api = api;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        api.holder.runOnMainThread(new CallbackTask(this, view, dontResend, resend, 6));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        api.holder.runOnMainThread(new CallbackTask(this, view, handler, error, 7));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        api.holder.runOnMainThread(new CallbackTask(this, view, request, error, 8));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        api.holder.runOnMainThread(new CallbackTask(this, view, request, response, 9));
    }
}
