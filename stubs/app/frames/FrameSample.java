package app.frames;

import java.util.List;

/**
 * Stand-in for the media engine's subtitle sample: cues (payload) shown from timestamp for codec
 * microseconds, ending at position.
 */
public final class FrameSample {
    public final long timestamp;
    public final List<CharSequence> payload;
    public final long codec;
    public final long position;

    public FrameSample(long timestamp, List<CharSequence> payload, long codec, long position) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.codec = codec;
        this.position = position;
    }
}
