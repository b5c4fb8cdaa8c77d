package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's lifecycle owner.
 */
public interface r_2 {
    t_2 b();
}
