package g9;

import com.google.crypto.tink.DeterministicAead;

/**
 * Stand-in for the key library's wrapped keyset entry: a deterministic AEAD and its key id.
 */
public final class DeterministicAeadWithId {

    public final DeterministicAead daead;
    public final int id;

    public DeterministicAeadWithId(DeterministicAead primitive, int id) {
        this.daead = primitive;
        this.id = id;
    }
}
