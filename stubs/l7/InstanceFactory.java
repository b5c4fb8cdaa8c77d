package l7;

/**
 * Stand-in for the dependency-injection instance factory: hands out the instance it was given.
 */
public final class InstanceFactory implements b_2 {
    private final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
