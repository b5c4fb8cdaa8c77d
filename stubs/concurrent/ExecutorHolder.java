package concurrent;

/**
 * Stand-in for the HTTP client's dispatcher under its third name.
 */
public final class ExecutorHolder extends app.dispatch.RequestDispatcher {
    public ExecutorHolder(int maxRequests) {
        super(maxRequests);
    }
}
