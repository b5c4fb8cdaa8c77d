package keys;

import java.security.GeneralSecurityException;

import parammodel.AbstractParameters;

/**
 * Stand-in for the key library's ParametersSerializerFunction hook.
 */
public interface ParametersSerializerFunction {

    KeyParameterData serializeParameters(AbstractParameters parameters) throws GeneralSecurityException;
}
