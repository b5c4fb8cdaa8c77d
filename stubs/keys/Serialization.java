package keys;

/**
 * Stand-in for the key library's serialized key or parameters type.
 */
public interface Serialization {
}
