/*
 * Builds a keyset of one AES-SIV key and wraps it into a DeterministicAead, then checks that
 * encryption is repeatable and round-trips, that output starts with the Tink prefix, and that
 * decryption rejects a changed ciphertext, wrong associated data or another key. A final test
 * checks that the key creator accepts only 64-byte keys.
 */
package f9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.daead.AesSivParameters.Variant;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AES-SIV deterministic encryption as the key library runs it: key creator, then DeterministicAeadWrapper. */
@RunWith(RobolectricTestRunner.class)
public class AesSivKeysetTest {

    public static final byte[] TEXT = "secure storage key".getBytes(StandardCharsets.UTF_8);
    /**
     * TEXT is the plaintext and AD the associated data bound to every ciphertext.
     */
    public static final byte[] AD = "prefs".getBytes(StandardCharsets.UTF_8);

    /**
     * The library's part: a keyset of one key, wrapped by DeterministicAeadWrapper with the registered
     * constructors.
     */
    public static DeterministicAead primitiveFor(m8.Key key, int id) throws GeneralSecurityException {
        // The registry knows the AES-SIV primitive constructor and the legacy full deterministic
        // AEAD constructor the wrapper takes as input.
        i9.PrimitiveRegistry registry = new i9.PrimitiveRegistry(AesSivKeyManager.AES_SIV_PRIMITIVE_CONSTRUCTOR, DeterministicAeadWrapper.LEGACY_FULL_DAEAD_PRIMITIVE_CONSTRUCTOR);
        z8.KeysetEntry entry = new z8.KeysetEntry(key, z8.KeyStatus.ENABLED, id);
        // The single enabled entry is also the primary key, so it both encrypts and decrypts.
        z8.KeysetHandle keyset = new z8.KeysetHandle(Collections.singletonList(entry), entry, Collections.emptyMap());
        // The factory asks the registry for the primitive of the class the wrapper expects as
        // input.
        a0.PrimitiveFactory factory = e -> registry.getPrimitive(e.getKey(), DeterministicAeadWrapper.WRAPPER.getInputPrimitiveClass());
        return (DeterministicAead) DeterministicAeadWrapper.WRAPPER.wrap(keyset, factory);
    }

    @Test
    public void newKeyEncryptsDeterministicallyAndRefusesChanges() throws Exception {
        // A 64-byte key of the TINK variant with key id 0x01020304.
        AesSivKey key = AesSivKeyManager.KEY_CREATOR.createKey(new AesSivKeyParameters(64, Variant.TINK), 0x01020304);
        DeterministicAead aead = primitiveFor(key, 0x01020304);

        byte[] ciphertext = aead.encryptDeterministically(TEXT, AD);
        assertArrayEquals(ciphertext, aead.encryptDeterministically(TEXT, AD));
        // The TINK variant prefixes the ciphertext with version byte 1 and the four-byte key id,
        // big-endian: 1, 1, 2, 3, 4.
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, Arrays.copyOf(ciphertext, 5));
        assertArrayEquals(TEXT, aead.decryptDeterministically(ciphertext, AD));

        byte[] changed = ciphertext.clone();
        // Flipping the lowest bit of the last byte must make decryption fail.
        changed[changed.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> aead.decryptDeterministically(changed, AD));
        // The right ciphertext with TEXT as associated data must also fail.
        assertThrows(GeneralSecurityException.class, () -> aead.decryptDeterministically(ciphertext, TEXT));
        // Another key of the same id does not open it.
        DeterministicAead other = primitiveFor(AesSivKeyManager.KEY_CREATOR.createKey(new AesSivKeyParameters(64, Variant.TINK), 0x01020304), 0x01020304);
        assertThrows(GeneralSecurityException.class, () -> other.decryptDeterministically(ciphertext, AD));
    }

    @Test
    public void keyCreatorRefusesAnotherKeySize() {
        // A 32-byte NO_PREFIX key is refused before any id is needed, so a null id is passed.
        InvalidAlgorithmParameterException size = assertThrows(InvalidAlgorithmParameterException.class,
                () -> AesSivKeyManager.KEY_CREATOR.createKey(new AesSivKeyParameters(32, Variant.NO_PREFIX), null));
        assertEquals("invalid key size: 32. Valid keys must have 64 bytes.", size.getMessage());
    }
}
