package keys;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's PrimitiveFunction hook.
 */
public interface PrimitiveFunction {

    Object createPrimitive(AbstractKey key) throws GeneralSecurityException;
}
