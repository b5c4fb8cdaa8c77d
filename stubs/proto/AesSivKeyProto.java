package proto;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.ShadedInvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.ShadedByteString;
import com.google.crypto.tink.shaded.protobuf.ShadedExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.ShadedMessageBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stand-in for the key library's AesSivKey proto message (version, key value); the wire format is
 * the library's own com.google.crypto.tink.proto.AesSivKey.
 */
public final class AesSivKeyProto {

    private final int version;
    private ShadedByteString keyValue;

    private AesSivKeyProto(int version, ShadedByteString keyValue) {
        this.version = version;
        this.keyValue = keyValue;
    }

    public static AesSivKeyProto parseFrom(ShadedByteString data, ShadedExtensionRegistryLite registry) throws ShadedInvalidProtocolBufferException {
        try {
            AesSivKey key = AesSivKey.parseFrom(data.toProto(), registry.registry);
            return new AesSivKeyProto(key.getVersion(), ShadedByteString.of(key.getKeyValue()));
        } catch (InvalidProtocolBufferException e) {
            throw new ShadedInvalidProtocolBufferException(e);
        }
    }

    public int getVersion() {
        return version;
    }

    public ShadedByteString getKeyValue() {
        return keyValue;
    }

    public static ShadedMessageBuilder newBuilder() {
        return new ShadedMessageBuilder(new AesSivKeyProto(0, ShadedByteString.of(com.google.protobuf.ByteString.EMPTY)),
                m -> new AesSivKeyProto(((AesSivKeyProto) m).version, ((AesSivKeyProto) m).keyValue));
    }

    /**
     * This setter changes the message in place, so a parsed or built message can still change; a
     * generated protobuf message has no public setter.
     */
    public static void setKeyValue(AesSivKeyProto message, ShadedByteString keyValue) {
        message.keyValue = keyValue;
    }

    /** The serialized message. */
    public ShadedByteString toByteString() {
        return ShadedByteString.of(AesSivKey.newBuilder().setVersion(version).setKeyValue(keyValue.toProto()).build().toByteString());
    }
}
