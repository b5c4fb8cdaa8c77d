package proto;

/**
 * Stand-in for the key library's key material type.
 */
public enum MaterialType {
    SYMMETRIC
}
