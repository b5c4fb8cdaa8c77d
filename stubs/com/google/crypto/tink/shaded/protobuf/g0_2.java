package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Stand-in for the key library's shaded protobuf parse failure.
 */
public class g0_2 extends IOException {

    public g0_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
