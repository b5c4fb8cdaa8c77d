package a9;

import builders.KeyBuilder;

import bytes.ByteSequence;

import com.google.crypto.tink.subtle.Random;

import java.security.GeneralSecurityException;

import keydata.Bytes;

/**
 * Stand-in for the key library's AES-SIV key creator: checks the parameters with
 * f9.AesSivKeyManager.validateParameters and fills a key of their size with fresh random bytes.
 */
public final class AesSivKeyCreator {

    public f9.AesSivKey createKey(f9.AesSivKeyParameters parameters, Integer idRequirement) throws GeneralSecurityException {
        f9.AesSivKeyManager.validateParameters(parameters);
        KeyBuilder builder = new KeyBuilder(13);
        builder.parameters = parameters;
        builder.keyBytes = new Bytes(ByteSequence.copyFrom(Random.randBytes(parameters.keySize)));
        builder.idRequirement = idRequirement;
        return (f9.AesSivKey) builder.build();
    }
}
