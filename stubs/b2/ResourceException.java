package b2;

/**
 * Stand-in for one of the media library's data source failures. The connection to the server failed.
 */
public class ResourceException extends DataSourceException {
    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
