package futures;

/**
 * Stand-in for the futures library's completer: completes its future once with a value or a
 * failure.
 */
public class ResultCompleter {
    public boolean done;
    public Object value;

    public boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        done = true;
        return true;
    }

    public Throwable exception;

    /** Completes it once with a failure instead. */
    public boolean setException(Throwable exception) {
        if (done) {
            return false;
        }
        this.exception = exception;
        done = true;
        return true;
    }
}
