package proto;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.h;
import com.google.crypto.tink.shaded.protobuf.o_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stand-in for the key library's AesSivKey proto message (version, key value); the wire format is
 * the library's own com.google.crypto.tink.proto.AesSivKey.
 */
public final class AesSivKeyProto {

    private final int version;
    private h keyValue;

    private AesSivKeyProto(int version, h keyValue) {
        this.version = version;
        this.keyValue = keyValue;
    }

    public static AesSivKeyProto parseFrom(h data, o_2 registry) throws g0_2 {
        try {
            AesSivKey key = AesSivKey.parseFrom(data.toProto(), registry.registry);
            return new AesSivKeyProto(key.getVersion(), h.of(key.getKeyValue()));
        } catch (InvalidProtocolBufferException e) {
            throw new g0_2(e);
        }
    }

    public int getVersion() {
        return version;
    }

    public h getKeyValue() {
        return keyValue;
    }

    public static w_2 newBuilder() {
        return new w_2(new AesSivKeyProto(0, h.of(com.google.protobuf.ByteString.EMPTY)),
                m -> new AesSivKeyProto(((AesSivKeyProto) m).version, ((AesSivKeyProto) m).keyValue));
    }

    public static void setKeyValue(AesSivKeyProto message, h keyValue) {
        message.keyValue = keyValue;
    }

    /** The serialized message. */
    public h f() {
        return h.of(AesSivKey.newBuilder().setVersion(version).setKeyValue(keyValue.toProto()).build().toByteString());
    }
}
