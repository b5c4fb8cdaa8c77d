package audio;

/**
 * Stand-in for the media engine's audio output configuration: bytes per frame (-1 when the
 * output is not PCM) and, in stats, the BufferInfo of the track buffer.
 */
public final class TrackConfig {

    public final int frameSize;
    public final Object stats;

    public TrackConfig(int frameSize, Object stats) {
        this.frameSize = frameSize;
        this.stats = stats;
    }
}
