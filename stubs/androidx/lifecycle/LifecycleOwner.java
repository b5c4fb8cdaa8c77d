package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's lifecycle owner.
 */
public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
