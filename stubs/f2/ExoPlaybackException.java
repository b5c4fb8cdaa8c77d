package f2;

/**
 * Stand-in for the media engine's playback error thrown while handling a player message; a
 * renderer failure also carries the format it failed on, the renderer's name and its format support.
 */
public class ExoPlaybackException extends v1.PlaybackException {
    public androidx.media3.common.Format rendererFormat;
    public String rendererName;
    public int rendererFormatSupport;

    public ExoPlaybackException(String message) {
        super(message, null);
    }
}
