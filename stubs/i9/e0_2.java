package i9;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive wrapper: a() is the primitive class it takes from the
 * factory, b wraps a keyset into one primitive, c() is the primitive class it gives.
 */
public interface e0_2 {

    Class a();

    Object b(z8.h keyset, a0.j_2 factory) throws GeneralSecurityException;

    Class c();
}
