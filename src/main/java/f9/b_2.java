package f9;

import d1.u0;

import i9.a0_2;

import java.security.InvalidAlgorithmParameterException;

import n9.u1;
import n9.v0_2;

/**
 * Utility class for AES-SIV Cipher.
 */
public abstract class b_2 {

    public static final a0_2 a =
            new a0_2(a_2.class, z8.b_2.class,
                    new u0(23));
    public static final i9.g_2 b;

    static {
        u1 keyMaterialType = u1.SYMMETRIC;
        v0_2.E();
        b = new i9.g_2("type.googleapis.com/google.crypto.tink.AesSivKey", z8.b_2.class, keyMaterialType);
    }

    public static final a9.f_2 c =
            new a9.f_2();
    public static final a9.g_2 d =
            new a9.g_2(9);

    public static void a(d_2 keyParams)
            throws InvalidAlgorithmParameterException {
        // AES-SIV splits its key into two equal halves, one for authentication and one for
        // encryption. Only 64-byte keys, made of two 256-bit halves, pass this check, and any
        // other size throws.
        if (keyParams.a != 64) {
            throw new InvalidAlgorithmParameterException(
                    "invalid key size: " + keyParams.a
                            + ". Valid keys must have 64 bytes.");
        }
    }
}
