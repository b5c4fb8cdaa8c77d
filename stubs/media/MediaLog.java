package media;

import android.util.Log;

/**
 * Stand-in for the media engine's logger.
 */
public final class MediaLog {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
