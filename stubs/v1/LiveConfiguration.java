package v1;

/**
 * Stand-in for the media engine's live configuration of a media item, taken from its builder.
 */
public final class LiveConfiguration {
    public final long targetOffsetMs;

    public LiveConfiguration(j2.LiveConfigurationBuilder builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
    }
}
