package j0;

/**
 * Stand-in for the camera library's dual output config: the primary (a) and secondary (b) parts.
 */
public final class a_2 {
    public b_2 a;
    public b_2 b;
}
