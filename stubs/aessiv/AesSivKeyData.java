package aessiv;

import keydata.Bytes;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's AES-SIV key: key bytes, parameters and the key id the output
 * prefix carries (null without prefix). f9.AesSivKey is the concrete class.
 */
public abstract class AesSivKeyData extends AbstractKey {

    public final Bytes keyBytes;
    public final AesSivParams parameters;
    public final Integer idRequirement;

    protected AesSivKeyData(Bytes keyBytes, AesSivParams parameters, Integer idRequirement) {
        this.keyBytes = keyBytes;
        this.parameters = parameters;
        this.idRequirement = idRequirement;
    }

    @Override
    public Object getParameters() {
        return parameters;
    }
}
