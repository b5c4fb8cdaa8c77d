package l8;

/**
 * Stand-in for the media engine's state check: throws IllegalStateException when p is given false.
 */
public final class ue {
    public static void p(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
