package z8;

import com.google.crypto.tink.DeterministicAead;

/**
 * Stand-in for the key library's deterministic AEAD primitive type.
 */
public interface b_2 extends DeterministicAead {
}
