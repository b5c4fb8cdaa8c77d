package proto;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ShadedByteString;

/**
 * Stand-in for the key library's KeyTemplate proto message: type URL, serialized key format and
 * output prefix type. KeyTemplateBuilder fills it.
 */
public final class KeyTemplateProto {

    String typeUrl = "";
    ShadedByteString value = com.google.crypto.tink.shaded.protobuf.ShadedByteStrings.copyFrom(new byte[0], 0, 0);
    OutputPrefixType outputPrefixType = OutputPrefixType.UNKNOWN_PREFIX;

    public String getTypeUrl() {
        return typeUrl;
    }

    public ShadedByteString getValue() {
        return value;
    }

    public OutputPrefixType getOutputPrefixType() {
        return outputPrefixType;
    }

    public static KeyTemplateBuilder newBuilder() {
        return new KeyTemplateBuilder();
    }
}
