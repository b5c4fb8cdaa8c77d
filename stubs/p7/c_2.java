package p7;

/**
 * Stand-in for the data-transport event store, built from its schema manager; it is the
 * synchronization guard too.
 */
public final class c_2 extends transport.Node implements q7.c_2 {
    public c_2(Object schemaManager) {
        super("event store", schemaManager);
    }
}
