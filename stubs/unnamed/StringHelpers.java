package unnamed;

/**
 * Stand-in for the language runtime's string concatenation helpers.
 */
public final class StringHelpers {
    public static String concatNumber(String text, long number) {
        return text + number;
    }

    public static String concat(String text, String more) {
        return text + more;
    }
}
