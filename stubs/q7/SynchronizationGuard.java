package q7;

/**
 * Stand-in for the data-transport synchronization guard type.
 */
public interface SynchronizationGuard {
}
