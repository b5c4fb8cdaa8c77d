package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Stand-in for the key library's shaded protobuf parse failure.
 */
public class ShadedInvalidProtocolBufferException extends IOException {

    public ShadedInvalidProtocolBufferException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
