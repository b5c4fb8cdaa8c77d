package keys;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's KeySerializerFunction hook.
 */
public interface KeySerializerFunction {

    SerializedKey serializeKey(AbstractKey key) throws GeneralSecurityException;
}
