package cmac;

import keymodel.AbstractKey;

import parammodel.AbstractParameters;

/**
 * Stand-in for the key library's AES-CMAC PRF key: its key bytes and, in parameters, their size.
 */
public final class CmacKey extends AbstractKey {

    /** Stand-in for the AES-CMAC PRF parameters. */
    public static final class Parameters extends AbstractParameters {

        public final int keySizeBytes;

        Parameters(int keySizeBytes) {
            this.keySizeBytes = keySizeBytes;
        }
    }

    public final Parameters parameters;
    private final byte[] keyBytes;

    public CmacKey(byte[] keyBytes) {
        this.keyBytes = keyBytes.clone();
        this.parameters = new Parameters(keyBytes.length);
    }

    public byte[] keyBytes() {
        return keyBytes.clone();
    }

    @Override
    public Object getParameters() {
        return parameters;
    }
}
