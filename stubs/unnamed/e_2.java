package unnamed;

/**
 * Stand-in for outlined string concatenation helpers.
 */
public final class e_2 {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder D(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
