package util;

import android.os.Looper;

/**
 * Stand-in for the camera library's thread check: fails off the main thread.
 */
public final class ThreadAssert {
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
