package l8;

/**
 * Stand-in for the camera library's executors.
 */
public final class CameraXExecutors {
    /** The direct executor: runs a task at once on the calling thread. */
    public static c0.DirectExecutor directExecutor() {
        return new c0.DirectExecutor();
    }
}
