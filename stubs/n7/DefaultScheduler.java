package n7;

/**
 * Stand-in for the data-transport default scheduler, built from the executor, backend registry,
 * work scheduler, event store and guard.
 */
public final class DefaultScheduler extends transport.Node {
    public DefaultScheduler(Object executor, Object backendRegistry, Object workScheduler, Object eventStore, Object guard) {
        super("scheduler", executor, backendRegistry, workScheduler, eventStore, guard);
    }
}
