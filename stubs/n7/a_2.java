package n7;

/**
 * Stand-in for the data-transport default scheduler, built from the executor, backend registry,
 * work scheduler, event store and guard.
 */
public final class a_2 extends transport.Node {
    public a_2(Object executor, Object backendRegistry, Object workScheduler, Object eventStore, Object guard) {
        super("scheduler", executor, backendRegistry, workScheduler, eventStore, guard);
    }
}
