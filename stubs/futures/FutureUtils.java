package futures;

import concurrent.BaseFuture;
import concurrent.ListenableResult;
import concurrent.SettableResult;

/**
 * Stand-in for the futures library's helpers.
 */
public final class FutureUtils {
    /** A result that already holds the value. */
    public static ListenableResult immediate(Object value) {
        SettableResult result = new SettableResult();
        BaseFuture.ATOMIC_HELPER.casValue(result, null, value);
        BaseFuture.complete(result);
        return result;
    }
}
