package f9;

import aessiv.AesSivParams;

import com.google.crypto.tink.daead.AesSivParameters;

/**
 * Stand-in for the key library's AES-SIV parameters.
 */
public final class AesSivKeyParameters extends AesSivParams {

    public AesSivKeyParameters(int keySize, AesSivParameters.Variant variant) {
        super(keySize, variant);
    }
}
