package bytes;

/**
 * Stand-in for the key library's immutable byte sequence.
 */
public final class ByteSequence {

    private final byte[] data;

    private ByteSequence(byte[] data) {
        this.data = data;
    }

    public static ByteSequence copyFrom(byte[] data) {
        return new ByteSequence(data.clone());
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
