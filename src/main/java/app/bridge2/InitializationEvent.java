package app.bridge2;

/**
 * Event sent once a player is first ready: the duration in ms (-9223372036854775807 when unknown)
 * and the video size (0 when unknown).
 */
public final class InitializationEvent extends PlayerEvent {
    public final long durationMs;
    public final long width;
    public final long height;

    public InitializationEvent(long durationMs, long width, long height) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }
}
