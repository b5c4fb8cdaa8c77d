package v1;

/**
 * Stand-in for the media engine's media metadata; EMPTY is the empty one.
 */
public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
