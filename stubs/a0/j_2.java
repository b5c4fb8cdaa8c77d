package a0;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive factory: the primitive for one keyset entry.
 */
public interface j_2 {

    Object d(z8.g_2 entry) throws GeneralSecurityException;
}
