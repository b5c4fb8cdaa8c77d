package k0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the camera library's GL checks.
 */
public final class GLUtils {
    /** The renderer's initialised flag must match expected. */
    public static void checkInitializedOrThrow(Object initialized, boolean expected) {
        if (((AtomicBoolean) initialized).get() != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    /** The caller must be the GL thread. */
    public static void checkGlThreadOrThrow(Object glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be made on the GL thread");
        }
    }
}
