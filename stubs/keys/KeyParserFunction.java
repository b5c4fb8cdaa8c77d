package keys;

import java.security.GeneralSecurityException;

import keymodel.AbstractKey;

/**
 * Stand-in for the key library's KeyParserFunction hook.
 */
public interface KeyParserFunction {

    AbstractKey parseKey(Serialization serialization) throws GeneralSecurityException;
}
