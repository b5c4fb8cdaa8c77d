package v1;

/**
 * Stand-in for the media engine's media metadata; B is the empty one.
 */
public final class x {
    public static final x B = new x();
}
