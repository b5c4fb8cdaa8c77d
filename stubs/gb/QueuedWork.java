package gb;

/**
 * Stand-in for an outside queued item: a is its work.
 */
public final class QueuedWork {
    public final Runnable work;

    public QueuedWork(Runnable a) {
        this.work = a;
    }
}
