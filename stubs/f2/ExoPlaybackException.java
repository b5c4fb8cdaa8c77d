package f2;

/**
 * Stand-in for the media engine's playback error thrown while handling a player message; for a
 * renderer failure X is the format it failed on, d the renderer's name and Y its format support.
 */
public class ExoPlaybackException extends v1.PlaybackException {
    public androidx.media3.common.Format rendererFormat;
    public String rendererName;
    public int rendererFormatSupport;

    public ExoPlaybackException(String message) {
        super(message, null);
    }
}
