package network;

/**
 * Stand-in for the HTTP client's response body with a media type.
 */
public abstract class ResponseBodyBase extends ae.g0_2 {
    public abstract ContentType contentType();
}
