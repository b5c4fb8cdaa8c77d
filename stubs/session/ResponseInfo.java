package session;

/**
 * Stand-in for the HTTP client's response head as event listeners see it: the status code.
 */
public abstract class ResponseInfo {
    public int d;
}
