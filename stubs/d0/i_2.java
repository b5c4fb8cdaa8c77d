package d0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Stand-in for the futures library's helpers.
 */
public final class i_2 {
    /**
     * A future of function applied to input's value, run on executor once input completes; a
     * failure of input or of function fails it, and a future that function returns is followed.
     */
    public static d_2 f(d_2 input, a_2 function, Executor executor) {
        d_2 output = new d_2();
        input.b(() -> {
            try {
                Object next = function.apply(input.get());
                if (next instanceof d_2) {
                    d_2 nextFuture = (d_2) next;
                    nextFuture.b(() -> copy(nextFuture, output), Runnable::run);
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
    public static k_2 c(Object value) {
        return new k_2(0, value);
    }

    private static void copy(d_2 from, d_2 to) {
        try {
            to.set(from.get());
        } catch (ExecutionException e) {
            to.setException(e.getCause());
        } catch (Exception e) {
            to.setException(e);
        }
    }
}
