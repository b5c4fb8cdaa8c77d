package b2;

import java.io.IOException;

/**
 * Stand-in for the media library's data source failure; the more specific failures below extend
 * it.
 */
public class DataSourceException extends IOException {
    public DataSourceException(String message) {
        super(message);
    }

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
