package n1;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the emoji library's thread factory: threads carry the given name; kind 0 runs them
 * at background priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final int kind;

    public NamedThreadFactory(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        if (kind == 0) {
            thread.setPriority(Thread.MIN_PRIORITY);
        }
        return thread;
    }
}
