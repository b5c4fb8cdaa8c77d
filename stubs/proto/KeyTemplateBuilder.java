package proto;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ShadedByteString;

/**
 * Stand-in for the key library's KeyTemplate proto builder.
 */
public final class KeyTemplateBuilder {

    private final KeyTemplateProto template = new KeyTemplateProto();

    public void setTypeUrl(String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public void setValue(ShadedByteString value) {
        template.value = value;
    }

    public void setOutputPrefixType(OutputPrefixType type) {
        template.outputPrefixType = type;
    }

    /**
     * Later setters still change the returned template, unlike a protobuf builder after build.
     */
    public Object build() {
        return template;
    }
}
