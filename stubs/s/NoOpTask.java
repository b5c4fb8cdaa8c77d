package s;

/**
 * Stand-in for the camera library's no-op task, run where a failed task needs no clean-up.
 */
public final class NoOpTask implements Runnable {
    @Override
    public void run() {
        // Nothing to clean up: the library's own no-op.
    }
}
