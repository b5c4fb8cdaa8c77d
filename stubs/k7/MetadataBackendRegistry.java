package k7;

/**
 * Stand-in for the data-transport backend registry, built from the context and the creation
 * context factory.
 */
public final class MetadataBackendRegistry extends transport.Node {
    public MetadataBackendRegistry(Object context, Object creationContextFactory) {
        super("backend registry", context, creationContextFactory);
    }
}
