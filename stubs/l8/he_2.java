package l8;

/**
 * Stand-in for the media engine's null check: returns its argument, throws for null.
 */
public final class he_2 {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
