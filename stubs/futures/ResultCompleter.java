package futures;

/**
 * Stand-in for the futures library's completer: completes its future once with a value or a
 * failure; the first one set wins.
 */
public class ResultCompleter {
    public boolean done;
    public Object value;
    public Throwable exception;

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        done = true;
        return true;
    }

    /** Completes it once with a failure instead. */
    public synchronized boolean setException(Throwable exception) {
        if (done) {
            return false;
        }
        this.exception = exception;
        done = true;
        return true;
    }
}
