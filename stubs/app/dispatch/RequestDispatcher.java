package app.dispatch;

/**
 * Stand-in for the HTTP client's dispatcher under its second name.
 */
public class RequestDispatcher extends MessageDispatcher {
    public RequestDispatcher(int maxRequests) {
        super(maxRequests);
    }
}
