package gb;

/**
 * Stand-in for an outside queued item: a is its work.
 */
public final class d_2 {
    public final Runnable a;

    public d_2(Runnable a) {
        this.a = a;
    }
}
