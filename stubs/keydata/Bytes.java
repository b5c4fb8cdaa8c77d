package keydata;

import bytes.ByteSequence;

/**
 * Stand-in for the key library's secret key bytes; value holds a bytes.ByteSequence.
 */
public final class Bytes {

    public final Object value;

    public Bytes(ByteSequence value) {
        this.value = value;
    }
}
