package keys;

import com.google.crypto.tink.proto.OutputPrefixType;

/**
 * Stand-in for the key library's proto key serialization: type URL, serialized key proto, key
 * material type, output prefix type and the key id (null for raw keys).
 */
public final class SerializedKey implements Serialization {

    public final String typeUrl;
    public final com.google.crypto.tink.shaded.protobuf.ShadedByteString value;
    public final proto.MaterialType materialType;
    public final OutputPrefixType outputPrefix;
    public final Integer idRequirement;

    private SerializedKey(String typeUrl, com.google.crypto.tink.shaded.protobuf.ShadedByteString value,
            proto.MaterialType materialType, OutputPrefixType outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.materialType = materialType;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    public static SerializedKey create(String typeUrl, com.google.crypto.tink.shaded.protobuf.ShadedByteString value,
            proto.MaterialType materialType, OutputPrefixType outputPrefix, Integer idRequirement) {
        return new SerializedKey(typeUrl, value, materialType, outputPrefix, idRequirement);
    }
}
