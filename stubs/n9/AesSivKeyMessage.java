package n9;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.protobuf.Parser;

/**
 * Stand-in for the key library's AesSivKey proto class and its parser.
 */
public final class AesSivKeyMessage {
    public static Parser<AesSivKey> parser() {
        return AesSivKey.parser();
    }
}
