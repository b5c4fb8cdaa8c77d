// Stand-in for a library's mutable holder: the value built so far.
package holder;

public final class SharedHolder {
    public Object value;

    public SharedHolder(int kind) {
    }

    public SharedHolder(int kind, boolean ignored) {
    }
}
