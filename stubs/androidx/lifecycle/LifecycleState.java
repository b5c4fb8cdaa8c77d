package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's states, in order.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED;

    /** Whether this state is the given one or later. */
    public boolean isAtLeast(LifecycleState state) {
        return compareTo(state) >= 0;
    }

    /** The state an event leads to. */
    public static LifecycleState after(LifecycleEvent event) {
        return event == LifecycleEvent.ON_STOP ? CREATED : STARTED;
    }
}
