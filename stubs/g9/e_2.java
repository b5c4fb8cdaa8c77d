package g9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's keyset deterministic AEAD: encrypts with the primary entry and
 * decrypts with the entries the ciphertext's prefix names, then those without prefix.
 */
public final class e_2 implements z8.b_2 {

    private final d_2 primary;
    private final i9.z_2 entries;

    public e_2(d_2 primary, i9.z_2 entries) {
        this.primary = primary;
        this.entries = entries;
    }

    @Override
    public byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData)
            throws GeneralSecurityException {
        return primary.a.encryptDeterministically(plaintext, associatedData);
    }

    @Override
    public byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData)
            throws GeneralSecurityException {
        for (Object entry : entries.a(ciphertext)) {
            try {
                return ((d_2) entry).a.decryptDeterministically(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
                // Try the next key.
            }
        }
        throw new GeneralSecurityException("decryption failed");
    }
}
