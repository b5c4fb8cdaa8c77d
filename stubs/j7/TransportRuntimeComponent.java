package j7;

/**
 * Stand-in for the data-transport runtime component: its providers of the executor, the context,
 * the backend registry, the event store and the runtime.
 */
public final class TransportRuntimeComponent {
    public wc.a_2 executorProvider;
    public l7.InstanceFactory contextProvider;
    public wc.a_2 backendRegistryProvider;
    public wc.a_2 eventStoreProvider;
    public wc.a_2 runtimeProvider;
}
