package gb;

/**
 * Stand-in for an outside queued item holding its work.
 */
public final class QueuedWork {
    public final Runnable work;

    public QueuedWork(Runnable work) {
        this.work = work;
    }
}
