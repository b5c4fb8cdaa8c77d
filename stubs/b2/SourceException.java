package b2;

/**
 * Stand-in for one of the media library's data source failures. A local file could not be opened or read.
 */
public class SourceException extends DataSourceException {
    public SourceException(String message) {
        super(message);
    }

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
