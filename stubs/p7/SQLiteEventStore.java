package p7;

/**
 * Stand-in for the data-transport event store, built from its schema manager; it is the
 * synchronization guard too.
 */
public final class SQLiteEventStore extends transport.Node implements q7.SynchronizationGuard {
    public SQLiteEventStore(Object schemaManager) {
        super("event store", schemaManager);
    }
}
