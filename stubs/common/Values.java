package common;

import java.util.Objects;

/**
 * Stand-in for the language runtime's equality and hash helpers of generated value classes.
 */
public final class Values {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(long a, long b) {
        return a == b;
    }

    public static int hash(Object value) {
        return Objects.hashCode(value);
    }

    public static int hash(long value) {
        return Long.hashCode(value);
    }
}
