package n0;

/**
 * Stand-in for the camera library's lifecycle observer of one owner for a camera registry.
 */
public final class LifecycleCameraRepositoryObserver {
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final Object registry;

    public LifecycleCameraRepositoryObserver(androidx.lifecycle.LifecycleOwner owner, Object registry) {
        this.lifecycleOwner = owner;
        this.registry = registry;
    }
}
