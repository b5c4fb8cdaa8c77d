package z0;

/**
 * Stand-in for the trace helper's section counter.
 */
public final class TraceCompat {
    public static int sectionDepth;
}
