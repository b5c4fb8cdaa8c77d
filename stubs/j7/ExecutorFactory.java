package j7;

import java.util.concurrent.Executors;

/**
 * Stand-in for the data-transport executor factory: a new single-thread executor.
 */
public final class ExecutorFactory implements l7.b_2 {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
