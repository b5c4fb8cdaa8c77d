package c2;

import java.io.IOException;

/**
 * Stand-in for the media library's cache failure.
 */
public class CacheException extends IOException {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
