// Stand-in for a library's callback bound to the state that owns it.
package hooks;

public final class StateCallback {
    public final Object owner;

    public StateCallback(Object owner) {
        this.owner = owner;
    }
}
