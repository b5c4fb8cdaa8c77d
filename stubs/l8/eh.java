package l8;

import android.util.Log;

/**
 * Stand-in for the camera library's logger.
 */
public final class eh {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
