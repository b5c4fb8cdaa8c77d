package p9;

import com.google.crypto.tink.proto.OutputPrefixType;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the key library's immutable byte string, used as a ciphertext output prefix.
 */
public final class OutputPrefix {

    public final byte[] bytes;

    public OutputPrefix(byte[] a) {
        this.bytes = a.clone();
    }

    /** The prefix a key writes before its ciphertexts: a marker byte and the key id, or nothing. */
    public static OutputPrefix forKey(OutputPrefixType type, Integer id) {
        switch (type) {
            case TINK:
                return new OutputPrefix(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
            case CRUNCHY:
            case LEGACY:
                return new OutputPrefix(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
            default:
                return new OutputPrefix(new byte[0]);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OutputPrefix && Arrays.equals(bytes, ((OutputPrefix) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
