package aessiv;

import com.google.crypto.tink.daead.AesSivParameters;

import keys.KeyParameterData;

import parammodel.AbstractParameters;

/**
 * Stand-in for the key library's AES-SIV parameters: key size in bytes and output-prefix variant.
 * f9.AesSivKeyParameters is the concrete class.
 */
public abstract class AesSivParams extends AbstractParameters {

    public final int keySize;
    public final AesSivParameters.Variant variant;

    protected AesSivParams(int keySize, AesSivParameters.Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }

    public static KeyParameterData builder() {
        return new KeyParameterData();
    }
}
