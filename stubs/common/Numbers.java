package common;

/**
 * Stand-in for the Kotlin standard library's range coercion.
 */
public final class Numbers {
    public static int atMost(int value, int maximum) {
        return Math.min(value, maximum);
    }
}
