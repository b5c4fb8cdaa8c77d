package z0;

/**
 * Stand-in for the trace helper's section counter.
 */
public final class e_2 {
    public static int a;
}
