package ae;

import java.io.IOException;

/**
 * Stand-in for the HTTP client's interceptor: sees each request and returns its response.
 */
public interface v_2 {
    e0_2 a(fe.f_2 chain) throws IOException;
}
