package a9;

/**
 * Stand-in for the HTTP client's call factory: a call for one request, run by the client it was
 * made with.
 */
public interface CallFactory {
    ee.j_2 newCall(s.u0 request);
}
