package proto;

import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ShadedInvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.ShadedByteString;
import com.google.crypto.tink.shaded.protobuf.ShadedExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.ShadedMessageBuilder;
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

    public static AesSivKeyFormatProto parseFrom(ShadedByteString data, ShadedExtensionRegistryLite registry) throws ShadedInvalidProtocolBufferException {
        try {
            AesSivKeyFormat format = AesSivKeyFormat.parseFrom(data.toProto(), registry.registry);
            return new AesSivKeyFormatProto(format.getVersion(), format.getKeySize());
        } catch (InvalidProtocolBufferException e) {
            throw new ShadedInvalidProtocolBufferException(e);
        }
    }

    public int getVersion() {
        return version;
    }

    public int getKeySize() {
        return keySize;
    }

    public static ShadedMessageBuilder newBuilder() {
        return new ShadedMessageBuilder(new AesSivKeyFormatProto(0, 0),
                m -> new AesSivKeyFormatProto(((AesSivKeyFormatProto) m).version, ((AesSivKeyFormatProto) m).keySize));
    }

    /**
     * This setter changes the message in place, so a parsed or built message can still change; a
     * generated protobuf message has no public setter.
     */
    public static void setKeySize(AesSivKeyFormatProto message, int keySize) {
        message.keySize = keySize;
    }

    /** The serialized message. */
    public ShadedByteString toByteString() {
        return ShadedByteString.of(AesSivKeyFormat.newBuilder().setVersion(version).setKeySize(keySize).build().toByteString());
    }
}
