package unnamed;

/**
 * Stand-in for a string helper: the number between a prefix and a suffix.
 */
public final class Texts {
    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
