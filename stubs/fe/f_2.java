package fe;

import java.io.IOException;
import java.util.List;

import ae.e0_2;
import ae.v_2;

/**
 * Stand-in for the HTTP client's interceptor chain: the request (e) and proceed (b), which runs
 * the next interceptor or, after the last, the network exchange.
 */
public final class f_2 {
    public final s.u0 e;
    private final ee.j_2 call;
    private final int index;

    public f_2(ee.j_2 call, int index, s.u0 request) {
        this.call = call;
        this.index = index;
        this.e = request;
    }

    public e0_2 b(s.u0 request) throws IOException {
        List<v_2> interceptors = call.client.interceptors;
        if (index >= interceptors.size()) {
            return call.exchange(request);
        }
        e0_2 response = interceptors.get(index).a(new f_2(call, index + 1, request));
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
        }
        return response;
    }
}
