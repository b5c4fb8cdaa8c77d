package b2;

/**
 * Stand-in for one of the media library's data source failures. The server answered with a status other than 2xx.
 */
public class ContentUnavailableException extends DataSourceException {
    public ContentUnavailableException(String message) {
        super(message);
    }
}
