package check;

/**
 * Stand-in for the futures library's state check.
 */
public final class Checks {
    public static void require(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
