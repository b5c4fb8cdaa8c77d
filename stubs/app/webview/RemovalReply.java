// Stand-in for the webview plug-in's reply to a removeStrongReference message: a failure is logged.
package app.webview;

import android.util.Log;

public final class RemovalReply {
    public final long identifier;

    public RemovalReply(long identifier) {
        this.identifier = identifier;
    }

    public void invoke(Throwable failure) {
        if (failure != null) {
            Log.e("PigeonInstanceManager", "Failed to remove Dart strong reference with identifier: " + identifier, failure);
        }
    }
}
