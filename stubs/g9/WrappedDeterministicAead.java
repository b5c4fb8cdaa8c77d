package g9;

import com.google.crypto.tink.DeterministicAead;
import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's keyset deterministic AEAD: encrypts with the primary entry and
 * decrypts with the entries the ciphertext's prefix names, then those without prefix.
 */
public final class WrappedDeterministicAead implements DeterministicAead {

    private final DeterministicAeadWithId primary;
    private final i9.PrefixMap entries;

    public WrappedDeterministicAead(DeterministicAeadWithId primary, i9.PrefixMap entries) {
        this.primary = primary;
        this.entries = entries;
    }

    @Override
    public byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData)
            throws GeneralSecurityException {
        return primary.daead.encryptDeterministically(plaintext, associatedData);
    }

    @Override
    public byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData)
            throws GeneralSecurityException {
        for (Object entry : entries.getAllWithMatchingPrefix(ciphertext)) {
            try {
                return ((DeterministicAeadWithId) entry).daead.decryptDeterministically(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
                // Try the next key.
            }
        }
        throw new GeneralSecurityException("decryption failed");
    }
}
