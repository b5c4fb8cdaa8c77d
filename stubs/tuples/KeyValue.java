package tuples;

/**
 * Stand-in for the Kotlin standard library's pair.
 */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
