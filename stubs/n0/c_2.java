package n0;

/**
 * Stand-in for the camera library's lifecycle observer of one owner (b) for a camera registry.
 */
public final class c_2 {
    public final androidx.lifecycle.LifecycleOwner b;
    public final Object registry;

    public c_2(androidx.lifecycle.LifecycleOwner owner, Object registry) {
        this.b = owner;
        this.registry = registry;
    }
}
