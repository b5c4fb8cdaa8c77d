package app.frames;

/**
 * Stand-in for the media engine's encoded subtitle sample: its time and its bytes.
 */
public final class EncodedFrame {
    public final long timestamp;
    public final byte[] data;

    public EncodedFrame(long timestamp, byte[] data) {
        this.timestamp = timestamp;
        this.data = data;
    }
}
