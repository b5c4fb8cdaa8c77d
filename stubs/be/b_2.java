package be;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the HTTP client's utilities: the empty byte array and timeout conversion.
 */
public final class b_2 {
    public static final byte[] a = new byte[0];

    /** A duration as whole milliseconds for a connection timeout; 0 means no timeout. */
    public static int b(long duration, TimeUnit unit) {
        if (duration < 0L) {
            throw new IllegalStateException("timeout < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (millis == 0L && duration > 0L) {
            throw new IllegalArgumentException("timeout too small.");
        }
        return (int) millis;
    }
}
