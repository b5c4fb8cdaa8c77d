package i9;

import keys.LegacyKey;
import keys.SerializedKey;

/**
 * Stand-in for the key library's key kept as its proto serialization.
 */
public final class LegacyProtoKey extends LegacyKey {

    public LegacyProtoKey(SerializedKey serialization) {
        super(serialization);
    }

    public p9.OutputPrefix getOutputPrefix() {
        return p9.OutputPrefix.forKey(serialization.outputPrefix, serialization.idRequirement);
    }
}
