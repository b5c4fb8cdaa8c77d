package app.calls;

/**
 * Stand-in for the HTTP client's call as an event-listener factory sees it.
 */
public interface Call {
}
