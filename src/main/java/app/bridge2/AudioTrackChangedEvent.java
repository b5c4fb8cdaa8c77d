package app.bridge2;

/**
 * Event reporting the selected audio track as "group_track", or null when none is.
 */
public final class AudioTrackChangedEvent extends PlayerEvent {
    public final String selectedTrackId;

    public AudioTrackChangedEvent(String selectedTrackId) {
        this.selectedTrackId = selectedTrackId;
    }
}
