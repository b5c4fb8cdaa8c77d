package f9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.daead.AesSivParameters.Variant;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AES-SIV deterministic encryption as the key library runs it: key creator, then keyset wrapper f_2. */
@RunWith(RobolectricTestRunner.class)
public class AesSivKeysetTest {

    public static final byte[] TEXT = "secure storage key".getBytes(StandardCharsets.UTF_8);
    public static final byte[] AD = "prefs".getBytes(StandardCharsets.UTF_8);

    /** The library's part: a keyset of one key, wrapped by f_2 with the registered constructors. */
    public static z8.b_2 primitiveFor(m8.i_2 key, int id) throws GeneralSecurityException {
        i9.d0_2 registry = new i9.d0_2(b_2.a, f_2.b);
        z8.g_2 entry = new z8.g_2(key, z8.c_2.c, id);
        z8.h keyset = new z8.h(Collections.singletonList(entry), entry, Collections.emptyMap());
        a0.j_2 factory = e -> registry.a(e.a(), f_2.a.a());
        return (z8.b_2) f_2.a.b(keyset, factory);
    }

    @Test
    public void newKeyEncryptsDeterministicallyAndRefusesChanges() throws Exception {
        a_2 key = b_2.c.a(new d_2(64, Variant.TINK), 0x01020304);
        z8.b_2 aead = primitiveFor(key, 0x01020304);

        byte[] ciphertext = aead.encryptDeterministically(TEXT, AD);
        assertArrayEquals(ciphertext, aead.encryptDeterministically(TEXT, AD));
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, Arrays.copyOf(ciphertext, 5));
        assertArrayEquals(TEXT, aead.decryptDeterministically(ciphertext, AD));

        byte[] changed = ciphertext.clone();
        changed[changed.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> aead.decryptDeterministically(changed, AD));
        assertThrows(GeneralSecurityException.class, () -> aead.decryptDeterministically(ciphertext, TEXT));
        // Another key of the same id does not open it.
        z8.b_2 other = primitiveFor(b_2.c.a(new d_2(64, Variant.TINK), 0x01020304), 0x01020304);
        assertThrows(GeneralSecurityException.class, () -> other.decryptDeterministically(ciphertext, AD));
    }

    @Test
    public void keyCreatorRefusesAnotherKeySize() {
        InvalidAlgorithmParameterException size = assertThrows(InvalidAlgorithmParameterException.class,
                () -> b_2.c.a(new d_2(32, Variant.NO_PREFIX), null));
        assertEquals("invalid key size: 32. Valid keys must have 64 bytes.", size.getMessage());
    }
}
