package audio;

/**
 * Stand-in for the media engine's audio track buffer description: its size in bytes.
 */
public final class BufferInfo {

    public final int size;

    public BufferInfo(int size) {
        this.size = size;
    }
}
