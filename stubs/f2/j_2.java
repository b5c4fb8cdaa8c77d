package f2;

/**
 * Stand-in for the media engine's playback error thrown while handling a player message; for a
 * renderer failure X is the format it failed on, d the renderer's name and Y its format support.
 */
public class j_2 extends v1.PlaybackException {
    public androidx.media3.common.b_2 X;
    public String d;
    public int Y;

    public j_2(String message) {
        super(message, null);
    }
}
