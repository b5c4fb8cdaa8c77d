package i9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive wrapper: a() is the primitive class it takes from the
 * factory, b wraps a keyset into one primitive, c() is the primitive class it gives.
 */
public interface PrimitiveWrapper {

    Class getInputPrimitiveClass();

    Object wrap(z8.KeysetHandle keyset, a0.PrimitiveFactory factory) throws GeneralSecurityException;

    Class getPrimitiveClass();
}
