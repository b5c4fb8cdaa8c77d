package a0;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the key library's primitive factory: the primitive for one keyset entry.
 */
public interface PrimitiveFactory {

    Object create(z8.KeysetEntry entry) throws GeneralSecurityException;
}
