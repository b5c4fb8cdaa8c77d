package j4;

/**
 * Stand-in for the data-transport event store factory, built on the schema manager provider.
 */
public final class EventStoreFactory implements l7.b_2 {
    public final Object schemaManager;

    public EventStoreFactory(Object schemaManager) {
        this.schemaManager = schemaManager;
    }

    /** Runs its pending work once (a deferred task's target). */
    public boolean done;

    public void runPendingWork() {
        done = true;
    }

    @Override
    public Object get() {
        return new p7.SQLiteEventStore(((wc.a_2) schemaManager).get());
    }
}
