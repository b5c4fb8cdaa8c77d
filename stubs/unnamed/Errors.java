package unnamed;

/**
 * Stand-in for the webview plug-in's error value: a code, a message and details, handed to a reply
 * callback as its failure.
 */
public final class Errors extends RuntimeException {
    public final String code;
    public final Object details;

    private Errors(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public static Errors report(String code, String message, Object details) {
        return new Errors(code, message, details);
    }
}
