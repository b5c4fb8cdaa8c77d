package ae;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP client's response: request, status (d), headers and body (Y).
 */
public abstract class e0_2 extends network.NetworkResponse {
    public s.u0 request;
    public Map<String, List<String>> headers;
    public g0_2 Y;

    /** Closes the body, which releases the connection. */
    public void close() {
        if (Y == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        Y.close();
    }

    /** A builder holding this response's values. */
    public d0_2 c() {
        d0_2 builder = new d0_2();
        builder.request = request;
        builder.code = d;
        builder.headers = headers;
        builder.g = Y;
        builder.contentLength = contentLength;
        builder.protocol = protocol;
        return builder;
    }
}
