package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * Stand-in for the key library's shaded protobuf byte-string factory.
 */
public final class ShadedByteStrings {
    /** A byte string copied from length bytes of data at offset. */
    public static ShadedByteString copyFrom(byte[] data, int offset, int length) {
        return new ShadedByteString(Arrays.copyOfRange(data, offset, offset + length));
    }
}
