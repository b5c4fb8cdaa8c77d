package app.bridge2;

/**
 * Event reporting that the player started or stopped playing.
 */
public final class IsPlayingChangedEvent extends PlayerEvent {
    public final boolean isPlaying;

    public IsPlayingChangedEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
