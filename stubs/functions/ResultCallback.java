package functions;

import app.network.MultiHolder;

/**
 * Stand-in for the webview plug-in's reply callbacks to its Dart calls. Kind 3 expects no value:
 * a failure (a Throwable) is logged, a success is dropped.
 */
public final class ResultCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public void invoke(Object result) {
        if (kind == 3 && result instanceof Throwable) {
            MultiHolder.logError((Throwable) result);
        }
    }
}
