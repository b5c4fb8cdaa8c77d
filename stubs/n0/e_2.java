package n0;

/**
 * Stand-in for the camera library's camera provider: a is its lock.
 */
public final class e_2 {
    public final Object a = new Object();
}
