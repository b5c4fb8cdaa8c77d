package l8;

/**
 * Stand-in for the HTTP client's method rule: whether a method may carry a request body.
 */
public final class d3_2 {
    public static boolean a(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
