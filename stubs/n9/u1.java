package n9;

/**
 * Stand-in for the key library's key material type, as f9.b_2 names it.
 */
public enum u1 {
    SYMMETRIC
}
