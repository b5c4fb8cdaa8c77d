package v1;

/**
 * Stand-in for the media engine's clipping properties of a media item, taken from its builder.
 */
public final class p {
    public final long startPositionMs;
    public final long endPositionMs;

    public p(d3.t_2 builder) {
        this.startPositionMs = builder.startPositionMs;
        this.endPositionMs = builder.endPositionMs;
    }
}
