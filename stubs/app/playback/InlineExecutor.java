package app.playback;

import java.util.concurrent.Executor;

/**
 * Stand-in for the media engine's merged executor; kind 0 runs each task at once on the calling
 * thread.
 */
public final class InlineExecutor implements Executor {
    public InlineExecutor(int kind) {
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
