package v1;

/**
 * Stand-in for the media engine's request metadata; a is the empty one.
 */
public final class s_2 {
    public static final s_2 a = new s_2();
}
