package builders;

import aessiv.AesSivParams;

import java.security.GeneralSecurityException;

import keydata.Bytes;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's key builder. kind 13 builds an AES-SIV key (f9.AesSivKey), the only
 * kind the project uses.
 */
public final class KeyBuilder {

    public Bytes keyBytes;
    public Integer idRequirement;
    public AesSivParams parameters;

    public KeyBuilder(int kind) {
    }

    public AbstractKey build() throws GeneralSecurityException {
        return new f9.AesSivKey(keyBytes, parameters, idRequirement);
    }
}
