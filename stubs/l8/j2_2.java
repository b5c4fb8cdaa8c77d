package l8;

/**
 * Stand-in for the camera library's executors; d() runs a task at once on the calling thread.
 */
public final class j2_2 {
    /** The direct executor: runs a task at once on the calling thread. */
    public static c0.d_2 a() {
        return new c0.d_2();
    }

    public static c0.d_2 d() {
        return new c0.d_2();
    }
}
