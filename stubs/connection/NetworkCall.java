package connection;

/**
 * Stand-in for the HTTP client's call as event listeners see it.
 */
public interface NetworkCall {
}
