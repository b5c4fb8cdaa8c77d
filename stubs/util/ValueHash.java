package util;

/**
 * Stand-in for the language runtime's helpers of generated value classes for long fields.
 */
public final class ValueHash {
    public static boolean same(long a, long b) {
        return a == b;
    }

    public static int hash(long value) {
        return Long.hashCode(value);
    }
}
