package network;

/**
 * Stand-in for the HTTP client's response as event listeners see it at its end: the declared
 * body length (-1 when unknown) and the protocol.
 */
public abstract class NetworkResponse extends session.ResponseInfo {
    public long contentLength = -1L;
    public Protocol protocol = Protocol.HTTP_1_1;
}
