package concurrent;

/**
 * Stand-in for the futures library's failure holder stored as a future's value.
 */
public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
