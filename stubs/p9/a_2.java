package p9;

import com.google.crypto.tink.proto.OutputPrefixType;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the key library's immutable byte string, used as a ciphertext output prefix.
 */
public final class a_2 {

    public final byte[] a;

    public a_2(byte[] a) {
        this.a = a.clone();
    }

    /** The prefix a key writes before its ciphertexts: a marker byte and the key id, or nothing. */
    public static a_2 forKey(OutputPrefixType type, Integer id) {
        switch (type) {
            case TINK:
                return new a_2(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
            case CRUNCHY:
            case LEGACY:
                return new a_2(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
            default:
                return new a_2(new byte[0]);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && Arrays.equals(a, ((a_2) o).a);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(a);
    }
}
