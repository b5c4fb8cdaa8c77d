package app.network;

/**
 * Stand-in for the HTTP client's response; the one concrete response class, built by ae.d0_2.
 */
public final class HttpResponse extends ae.e0_2 {
    public HttpResponse(ae.d0_2 builder) {
        this.request = builder.request;
        this.d = builder.code;
        this.headers = builder.headers;
        this.Y = builder.g;
        this.contentLength = builder.contentLength;
        this.protocol = builder.protocol;
    }
}
