package ae;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP client's response builder.
 */
public final class d0_2 {
    public s.u0 request;
    public int code = -1;
    public Map<String, List<String>> headers;
    public g0_2 g;
    public long contentLength = -1L;
    public network.Protocol protocol = network.Protocol.HTTP_1_1;

    /**
     * The client also rejects null protocol or message here.
     */
    public e0_2 a() {
        if (request == null) {
            throw new IllegalStateException("request == null");
        }
        if (code < 0) {
            throw new IllegalStateException("code < 0: " + code);
        }
        return new app.network.HttpResponse(this);
    }
}
