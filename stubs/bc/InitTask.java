package bc;

/**
 * Stand-in for the host's font loader, holding its renderer c.
 */
public class InitTask {
    public final Object loader;

    public InitTask(Object c) {
        this.loader = c;
    }
}
