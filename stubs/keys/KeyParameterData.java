package keys;

import aessiv.AesSivParams;

import com.google.crypto.tink.daead.AesSivParameters;

/**
 * Stand-in for the key library's parameters data: as a builder it collects an AES-SIV key size
 * and, in value, the variant; as a serialization, value holds a proto.KeyTemplateProto.
 */
public final class KeyParameterData {

    public Object value;
    private int keySize;

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public AesSivParams build() {
        return new f9.AesSivKeyParameters(keySize, (AesSivParameters.Variant) value);
    }

    public static KeyParameterData create(proto.KeyTemplateProto template) {
        KeyParameterData data = new KeyParameterData();
        data.value = template;
        return data;
    }
}
