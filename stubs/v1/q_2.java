package v1;

/**
 * Stand-in for the media engine's live configuration of a media item, taken from its builder.
 */
public final class q_2 {
    public final long targetOffsetMs;

    public q_2(j2.t_2 builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
    }
}
