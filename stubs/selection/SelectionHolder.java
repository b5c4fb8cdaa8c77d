package selection;

/**
 * Stand-in for the media engine's track selector: current holds its parameters, read under lock.
 */
public final class SelectionHolder {

    public final Object lock = new Object();
    public Object current;

    public SelectionHolder(Object current) {
        this.current = current;
    }
}
