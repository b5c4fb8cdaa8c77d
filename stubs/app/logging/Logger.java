package app.logging;

import android.util.Log;

/**
 * Stand-in for the camera library's logger.
 */
public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
