package l8;

import android.os.Looper;

/**
 * Stand-in for the camera library's thread check: a() throws off the main thread.
 */
public final class z1_2 {
    public static void a() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
