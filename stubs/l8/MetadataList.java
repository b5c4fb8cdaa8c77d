package l8;

import java.nio.ByteBuffer;

/**
 * Stand-in for the emoji library's metadata list, read from the mapped font file (kept as is).
 */
public final class MetadataList {
    public final ByteBuffer buffer;

    private MetadataList(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static MetadataList read(ByteBuffer buffer) {
        return new MetadataList(buffer);
    }
}
