package l8;

import android.util.Log;

/**
 * Stand-in for the camera library's logger.
 */
public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
