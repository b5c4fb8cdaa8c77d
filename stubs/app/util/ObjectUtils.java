package app.util;

import java.util.Objects;

/**
 * Stand-in for the language runtime's null-safe equality and hash of generated value classes.
 */
public final class ObjectUtils {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashCodeOf(Object value) {
        return Objects.hashCode(value);
    }
}
