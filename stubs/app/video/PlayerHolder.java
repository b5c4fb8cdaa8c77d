package app.video;

/**
 * Stand-in for the media engine's holder of a player whose playlist metadata a listener is told.
 */
public final class PlayerHolder {
    public final MetadataSource player;

    public PlayerHolder(MetadataSource player) {
        this.player = player;
    }

    /** The player as the holder sees it: its playlist metadata. */
    public interface MetadataSource {
        v1.MediaMetadata getMetadata();
    }
}
