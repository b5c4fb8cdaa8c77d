package b2;

/**
 * Stand-in for one of the media library's data source failures. Fetched data could not be parsed.
 */
public class ParserException extends DataSourceException {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
