package l8;

/**
 * Stand-in for the media engine's state check: throws IllegalStateException when given false.
 */
public final class StateAssertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
