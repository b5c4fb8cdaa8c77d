package wrap;

/**
 * Stand-in for a library's value holder: the input SwitchDispatcher.apply unwraps.
 */
public final class ValueHolder {

    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
