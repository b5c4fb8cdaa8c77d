package v1;

/**
 * Stand-in for the media engine's media metadata; B is the empty one.
 */
public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
