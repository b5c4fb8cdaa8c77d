package app.bridge2;

import java.util.concurrent.ThreadFactory;

/**
 * Creates the named worker threads used for playback.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int priority;

    /** Creates a factory whose thread kind is selected by the caller. */
    public NamedThreadFactory(int kind) {
        this.priority = kind;
    }

    /**
     * Creates one named worker for the configured kind.
     *
     * @param runnable worker callback supplied by the executor.
     * @return a thread whose name, and for some kinds priority, depend on the factory's kind.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // The field selects the thread kind; it is not a Java thread priority.
        switch (priority) {
            case 0:
                Thread thread = new Thread(runnable, "demoapp-playback-cache");
                thread.setDaemon(true);
                // As a daemon, this thread does not keep the JVM alive.
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            case 1:
                // Wrapped in MessageRunnable type 3 so the thread lowers its Android priority
                // before running the task.
                return new Thread(new MessageRunnable(3, runnable), "demoapp-video-lookahead");
            default:
                // Used for every value other than 0 and 1.
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
