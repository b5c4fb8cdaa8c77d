package d0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Stand-in for the futures library's helpers.
 */
public final class Futures {
    /**
     * A future of function applied to input's value, run on executor once input completes; a
     * failure of input or of function fails it, and a future that function returns is followed.
     */
    public static ListenableFuture transformAsync(ListenableFuture input, AsyncFunction function, Executor executor) {
        ListenableFuture output = new ListenableFuture();
        input.addListener(() -> {
            try {
                Object next = function.apply(input.get());
                if (next instanceof ListenableFuture) {
                    ListenableFuture nextFuture = (ListenableFuture) next;
                    nextFuture.addListener(() -> copy(nextFuture, output), Runnable::run);
                } else {
                    output.set(next);
                }
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Exception e) {
                output.setException(e);
            }
        }, executor);
        return output;
    }

    /** An already completed future of value. */
    public static ImmediateFuture immediateFuture(Object value) {
        return new ImmediateFuture(0, value);
    }

    private static void copy(ListenableFuture from, ListenableFuture to) {
        try {
            to.set(from.get());
        } catch (ExecutionException e) {
            to.setException(e.getCause());
        } catch (Exception e) {
            to.setException(e);
        }
    }
}
