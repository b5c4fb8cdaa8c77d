package n9;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.protobuf.Parser;

/**
 * Stand-in for the key library's AesSivKey proto class; E() is its parser.
 */
public final class v0_2 {
    public static Parser<AesSivKey> E() {
        return AesSivKey.parser();
    }
}
