/*
 * Gathers what AES-SIV keys need: a constructor that turns an AesSivKey into a DeterministicAead,
 * a legacy key manager for the AesSivKey type URL with symmetric key material, a key creator, a
 * key deriver and a key-size check. legacyKeyManager is final but has no initializer, so the
 * static block assigns it.
 */
package f9;

import com.google.crypto.tink.DeterministicAead;
import d1.AesSivPrimitiveFunction;

import i9.PrimitiveConstructor;

import java.security.InvalidAlgorithmParameterException;

import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import n9.AesSivKeyMessage;

/**
 * Utility class for AES-SIV Cipher.
 */
public abstract class AesSivKeyManager {

    public static final PrimitiveConstructor AES_SIV_PRIMITIVE_CONSTRUCTOR =
            new PrimitiveConstructor(AesSivKey.class, DeterministicAead.class,
                    new AesSivPrimitiveFunction(23));
    public static final i9.LegacyKeyManagerImpl legacyKeyManager;

    static {
        KeyMaterialType keyMaterialType = KeyMaterialType.SYMMETRIC;
        AesSivKeyMessage.parser();
        legacyKeyManager = new i9.LegacyKeyManagerImpl("type.googleapis.com/google.crypto.tink.AesSivKey", DeterministicAead.class, keyMaterialType);
    }

    public static final a9.AesSivKeyCreator KEY_CREATOR =
            new a9.AesSivKeyCreator();
    public static final a9.KeyDeriver KEY_DERIVER =
            new a9.KeyDeriver(9);

    public static void validateParameters(AesSivKeyParameters keyParams)
            throws InvalidAlgorithmParameterException {
        // Only a size of exactly 64 passes; a keySize of 32, for example, throws with 32 in the
        // message.
        if (keyParams.keySize != 64) {
            throw new InvalidAlgorithmParameterException(
                    "invalid key size: " + keyParams.keySize
                            + ". Valid keys must have 64 bytes.");
        }
    }
}
