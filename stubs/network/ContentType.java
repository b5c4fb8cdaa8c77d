package network;

/**
 * Stand-in for the HTTP client's media type: the Content-Type header value.
 */
public final class ContentType {
    public final String value;

    public ContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
