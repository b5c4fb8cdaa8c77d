package prf;

import cmac.CmacKey;

import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfAesCmac;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's built-in AES-CMAC PRF; the MAC is the library's PrfAesCmac.
 */
public final class CmacPrf implements Prf {

    /** AES-CMAC is not a FIPS algorithm: usable unless only FIPS algorithms are allowed. */
    public static final TinkFipsUtil.AlgorithmFipsCompatibility FIPS_STATUS =
            TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;

    private final Prf prf;

    public CmacPrf(CmacKey key) throws GeneralSecurityException {
        this.prf = new PrfAesCmac(key.keyBytes());
    }

    @Override
    public byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException {
        return prf.compute(input, outputLength);
    }
}
