package suppliers;

/**
 * Stand-in for the media engine's lazy value supplier.
 */
public interface ValueProvider {
    Object get();
}
