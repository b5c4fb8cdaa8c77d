package app.logging;

import android.util.Log;

/**
 * Stand-in for the camera library's logger.
 */
public final class Logger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
