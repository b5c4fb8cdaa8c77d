package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's lifecycle events.
 */
public enum LifecycleEvent {
    ON_PAUSE,
    ON_STOP
}
