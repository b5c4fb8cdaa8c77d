package l8;

import java.nio.ByteBuffer;

/**
 * Stand-in for the emoji library's metadata list, read from the mapped font file (kept as is).
 */
public final class uc_2 {
    public final ByteBuffer buffer;

    private uc_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static uc_2 a(ByteBuffer buffer) {
        return new uc_2(buffer);
    }
}
