package app.call;

/**
 * Stand-in for the HTTP client's call that can be cancelled.
 */
public interface ActiveCall {
    void cancel();
}
