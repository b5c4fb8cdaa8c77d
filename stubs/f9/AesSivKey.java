/*
 * Holds an AES-SIV key with an output prefix built from its variant and id requirement.
 */
package f9;

import aessiv.AesSivKeyData;
import aessiv.AesSivParams;

import java.security.GeneralSecurityException;

import keydata.Bytes;

import variants.VariantMapper;

/**
 * Stand-in for the key library's AES-SIV key, with its output prefix.
 */
public final class AesSivKey extends AesSivKeyData {

    public final p9.OutputPrefix outputPrefix;

    public AesSivKey(Bytes keyBytes, AesSivParams parameters, Integer idRequirement)
            throws GeneralSecurityException {
        super(keyBytes, parameters, idRequirement);
        this.outputPrefix = p9.OutputPrefix.forKey(VariantMapper.toOutputPrefix(parameters.variant), idRequirement);
    }
}
