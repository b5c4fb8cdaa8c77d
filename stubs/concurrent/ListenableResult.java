package concurrent;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the futures library's result type.
 */
public interface ListenableResult {
    Object get() throws InterruptedException, ExecutionException;
}
