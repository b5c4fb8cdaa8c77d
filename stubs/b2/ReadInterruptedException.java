package b2;

/**
 * Stand-in for one of the media library's data source failures. A read from the server timed out or was interrupted.
 */
public class ReadInterruptedException extends DataSourceException {
    public ReadInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
