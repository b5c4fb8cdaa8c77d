package j7;

/**
 * Stand-in for the data-transport runtime component: its providers of the executor (a), the
 * context (b), the backend registry (c), the event store (d) and the runtime (e).
 */
public final class TransportRuntimeComponent {
    public wc.a_2 executorProvider;
    public l7.InstanceFactory contextProvider;
    public wc.a_2 backendRegistryProvider;
    public wc.a_2 eventStoreProvider;
    public wc.a_2 runtimeProvider;
}
