package bc;

/**
 * Stand-in for the host engine loader's start-up task, holding its loader.
 */
public class InitTask {
    public final Object loader;

    public InitTask(Object loader) {
        this.loader = loader;
    }
}
