package keys;

import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's key kept only as its proto serialization; i9.LegacyProtoKey is
 * the concrete class.
 */
public abstract class LegacyKey extends AbstractKey {

    public final SerializedKey serialization;

    protected LegacyKey(SerializedKey serialization) {
        this.serialization = serialization;
    }

    /** A serialization carries a key id exactly when its output prefix is not raw. */
    public static void validate(SerializedKey serialization) throws GeneralSecurityException {
        if ((serialization.outputPrefix == OutputPrefixType.RAW) != (serialization.idRequirement == null)) {
            throw new GeneralSecurityException("ID requirement does not match the output prefix " + serialization.outputPrefix);
        }
    }

    @Override
    public Object getParameters() {
        return serialization.typeUrl + " " + serialization.outputPrefix;
    }
}
