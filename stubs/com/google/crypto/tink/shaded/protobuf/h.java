package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;

/**
 * Stand-in for the key library's shaded protobuf byte string (immutable bytes).
 */
public class h {

    private final byte[] bytes;

    h(byte[] bytes) {
        this.bytes = bytes;
    }

    public static h of(ByteString value) {
        return new h(value.toByteArray());
    }

    public ByteString toProto() {
        return ByteString.copyFrom(bytes);
    }

    public int size() {
        return bytes.length;
    }

    /** A copy of the bytes. */
    public byte[] g() {
        return bytes.clone();
    }
}
