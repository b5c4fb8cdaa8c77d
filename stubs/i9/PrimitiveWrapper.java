package i9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive wrapper: wraps a keyset into one primitive, from the
 * primitives of the input primitive class that the factory makes.
 */
public interface PrimitiveWrapper {

    Class getInputPrimitiveClass();

    Object wrap(z8.KeysetHandle keyset, a0.PrimitiveFactory factory) throws GeneralSecurityException;

    Class getPrimitiveClass();
}
