package d1;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.subtle.AesSiv;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import keymodel.AbstractKey;

import keys.PrimitiveFunction;

/**
 * Stand-in for the key library's primitive construction functions. kind 23: AES-SIV key
 * (f9.AesSivKey) to deterministic AEAD, the library's AesSiv behind the key's output prefix, for
 * keys that pass f9.AesSivKeyManager.validateParameters. Kind 24: a key kept as its proto
 * serialization (i9.LegacyProtoKey), parsed by the project's registered AES-SIV key parser, then
 * built as kind 23.
 */
public final class AesSivPrimitiveFunction implements PrimitiveFunction {

    public final int kind;

    public AesSivPrimitiveFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createPrimitive(AbstractKey key) throws GeneralSecurityException {
        switch (kind) {
            case 24:
                return new AesSivPrimitiveFunction(23).createPrimitive(new player.events.SwitchDispatcher(0).parseKey(((i9.LegacyProtoKey) key).serialization));
            case 23: {
                f9.AesSivKey sivKey = (f9.AesSivKey) key;
                f9.AesSivKeyManager.validateParameters((f9.AesSivKeyParameters) sivKey.parameters);
                byte[] keyBytes = ((bytes.ByteSequence) sivKey.keyBytes.value).toByteArray();
                return new Prefixed(new AesSiv(keyBytes), sivKey.outputPrefix.bytes);
            }
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }

    /** A deterministic AEAD whose ciphertexts carry the key's output prefix. */
    private static final class Prefixed implements DeterministicAead {

        private final DeterministicAead raw;
        private final byte[] prefix;

        Prefixed(DeterministicAead raw, byte[] prefix) {
            this.raw = raw;
            this.prefix = prefix;
        }

        @Override
        public byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData)
                throws GeneralSecurityException {
            byte[] ciphertext = raw.encryptDeterministically(plaintext, associatedData);
            byte[] out = Arrays.copyOf(prefix, prefix.length + ciphertext.length);
            System.arraycopy(ciphertext, 0, out, prefix.length, ciphertext.length);
            return out;
        }

        @Override
        public byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData)
                throws GeneralSecurityException {
            if (ciphertext.length < prefix.length
                    || !Arrays.equals(prefix, Arrays.copyOf(ciphertext, prefix.length))) {
                throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
            }
            return raw.decryptDeterministically(
                    Arrays.copyOfRange(ciphertext, prefix.length, ciphertext.length), associatedData);
        }
    }
}
