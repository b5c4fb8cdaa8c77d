package keys;

import java.security.GeneralSecurityException;

import parammodel.AbstractParameters;

/**
 * Stand-in for the key library's ParametersParserFunction hook.
 */
public interface ParametersParserFunction {

    AbstractParameters parseParameters(KeyParameterData data) throws GeneralSecurityException;
}
