package c0;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's direct executor: runs a task at once on the calling thread.
 */
public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
