package l8;

/**
 * Stand-in for the camera library's executors; d() runs a task at once on the calling thread.
 */
public final class j2_2 {
    /** The direct executor: runs a task at once on the calling thread. */
    public static c0.DirectExecutor a() {
        return new c0.DirectExecutor();
    }

    public static c0.DirectExecutor d() {
        return new c0.DirectExecutor();
    }
}
