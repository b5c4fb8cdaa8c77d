package z9;

/**
 * Stand-in for the collections library's supplier: get() returns the supplied value.
 */
public interface Supplier {
    Object get();
}
