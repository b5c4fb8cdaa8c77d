package k7;

/**
 * Stand-in for the data-transport backend registry, built from the context and the creation
 * context factory.
 */
public final class e_2 extends transport.Node {
    public e_2(Object context, Object creationContextFactory) {
        super("backend registry", context, creationContextFactory);
    }
}
