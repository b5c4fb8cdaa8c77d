package m8;

/**
 * Stand-in for the key library's key type: every key names its parameters.
 */
public abstract class i_2 {

    /** The key's parameters. */
    public abstract Object b();
}
