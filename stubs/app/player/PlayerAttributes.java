package app.player;

/**
 * Stand-in for the media engine's audio attributes as a player listener gets them: usage and
 * content type.
 */
public final class PlayerAttributes {
    public final int usage;
    public final int contentType;

    public PlayerAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }
}
