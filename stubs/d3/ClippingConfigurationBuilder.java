package d3;

/**
 * Stand-in for the media engine's clipping configuration builder: the whole item by default.
 */
public final class ClippingConfigurationBuilder {
    public long startPositionMs = 0L;
    public long endPositionMs = Long.MIN_VALUE;
}
