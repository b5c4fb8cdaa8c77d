package i9;

import keys.LegacyKey;
import keys.SerializedKey;

/**
 * Stand-in for the key library's key kept as its proto serialization; c() is its output prefix.
 */
public final class j_2 extends LegacyKey {

    public j_2(SerializedKey serialization) {
        super(serialization);
    }

    public p9.a_2 c() {
        return p9.a_2.forKey(serialization.outputPrefix, serialization.idRequirement);
    }
}
