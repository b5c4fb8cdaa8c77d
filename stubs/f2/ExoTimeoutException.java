package f2;

/**
 * Stand-in for the media engine's timeout: timeoutOperation is the operation that timed out
 * (1: release).
 */
public final class ExoTimeoutException extends Exception {
    public final int timeoutOperation;

    public ExoTimeoutException(int operation) {
        super("Player operation " + operation + " timed out");
        this.timeoutOperation = operation;
    }
}
