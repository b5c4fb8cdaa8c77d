// Stand-in for a library's mutable holder: a kind and the value built so far.
package holder;

public final class SharedHolder {
    public final int kind;
    public Object value;

    public SharedHolder(int kind) {
        this.kind = kind;
    }

    public SharedHolder(int kind, boolean ignored) {
        this.kind = kind;
    }
}
