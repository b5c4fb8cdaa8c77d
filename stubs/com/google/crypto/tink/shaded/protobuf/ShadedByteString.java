package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;

/**
 * Stand-in for the key library's shaded protobuf byte string (immutable bytes).
 */
public class ShadedByteString {

    private final byte[] bytes;

    ShadedByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ShadedByteString of(ByteString value) {
        return new ShadedByteString(value.toByteArray());
    }

    public ByteString toProto() {
        return ByteString.copyFrom(bytes);
    }

    public int size() {
        return bytes.length;
    }

    /** A copy of the bytes. */
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
