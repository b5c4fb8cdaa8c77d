package keymodel;

/**
 * Stand-in for the key library's key type as the key functions name it; one type with m8.Key.
 */
public abstract class AbstractKey extends m8.Key {
}
