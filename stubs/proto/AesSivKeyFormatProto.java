package proto;

import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.h;
import com.google.crypto.tink.shaded.protobuf.o_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stand-in for the key library's AesSivKeyFormat proto message (key size, version); the wire
 * format is the library's own com.google.crypto.tink.proto.AesSivKeyFormat.
 */
public final class AesSivKeyFormatProto {

    private final int version;
    private int keySize;

    private AesSivKeyFormatProto(int version, int keySize) {
        this.version = version;
        this.keySize = keySize;
    }

    public static AesSivKeyFormatProto parseFrom(h data, o_2 registry) throws g0_2 {
        try {
            AesSivKeyFormat format = AesSivKeyFormat.parseFrom(data.toProto(), registry.registry);
            return new AesSivKeyFormatProto(format.getVersion(), format.getKeySize());
        } catch (InvalidProtocolBufferException e) {
            throw new g0_2(e);
        }
    }

    public int getVersion() {
        return version;
    }

    public int getKeySize() {
        return keySize;
    }

    public static w_2 newBuilder() {
        return new w_2(new AesSivKeyFormatProto(0, 0),
                m -> new AesSivKeyFormatProto(((AesSivKeyFormatProto) m).version, ((AesSivKeyFormatProto) m).keySize));
    }

    public static void setKeySize(AesSivKeyFormatProto message, int keySize) {
        message.keySize = keySize;
    }

    /** The serialized message. */
    public h f() {
        return h.of(AesSivKeyFormat.newBuilder().setVersion(version).setKeySize(keySize).build().toByteString());
    }
}
