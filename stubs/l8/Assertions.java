package l8;

/**
 * Stand-in for the media engine's null check: returns its argument, throws for null.
 */
public final class Assertions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
