package parammodel;

/**
 * Stand-in for the key library's key-parameters type.
 */
public abstract class AbstractParameters {
}
