package x9;

/**
 * Stand-in for an outside library's unchecked failure that carries a message.
 */
public final class UncheckedFailureException extends RuntimeException {
    public UncheckedFailureException(String message) {
        super(message);
    }
}
