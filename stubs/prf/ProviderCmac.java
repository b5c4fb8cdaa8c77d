package prf;

import cmac.CmacKey;

import com.google.crypto.tink.prf.Prf;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the key library's AES-CMAC PRF run by a platform crypto provider's "AESCMAC" MAC.
 */
public final class ProviderCmac {
    public static Object create(CmacKey key, Provider provider) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("AESCMAC", provider);
        mac.init(new SecretKeySpec(key.keyBytes(), "AES"));
        return (Prf) (input, outputLength) -> {
            if (outputLength > mac.getMacLength()) {
                throw new GeneralSecurityException("outputLength too large, max is " + mac.getMacLength() + " bytes");
            }
            synchronized (mac) {
                return Arrays.copyOf(mac.doFinal(input), outputLength);
            }
        };
    }
}
