package m8;

/**
 * Stand-in for the key library's key type: every key names its parameters.
 */
public abstract class Key {

    /** The key's parameters. */
    public abstract Object getParameters();
}
