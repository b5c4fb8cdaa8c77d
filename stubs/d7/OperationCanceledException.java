package d7;

/**
 * Stand-in for the platform library's cancellation signal, thrown when a warm-up is cancelled
 * mid-transfer.
 */
public final class OperationCanceledException extends RuntimeException {
    public OperationCanceledException() {
        super("The operation has been canceled.");
    }
}
