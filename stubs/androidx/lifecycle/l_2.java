package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's states, in order.
 */
public enum l_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED;

    /** Whether this state is the given one or later. */
    public boolean a(l_2 state) {
        return compareTo(state) >= 0;
    }

    /** The state an event leads to. */
    public static l_2 after(k_2 event) {
        return event == k_2.ON_STOP ? CREATED : STARTED;
    }
}
