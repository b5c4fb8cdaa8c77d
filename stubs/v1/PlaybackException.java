package v1;

/**
 * Stand-in for the media engine's playback error; code is one of the engine's error codes (1000
 * unspecified, 1003 timeout, 2xxx input/output, 3xxx parsing, ...).
 */
public class PlaybackException extends Exception {
    public final int code;

    public PlaybackException(String message, Throwable cause) {
        this(message, cause, 1000);
    }

    public PlaybackException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
