package l7;

/**
 * Stand-in for the dependency-injection scoped provider: builds the value once, on the first get,
 * and hands out the same value after that.
 */
public final class DoubleCheck implements b_2 {
    private final wc.a_2 provider;
    private boolean built;
    private Object value;

    private DoubleCheck(wc.a_2 provider) {
        this.provider = provider;
    }

    public static wc.a_2 provider(Object provider) {
        return provider instanceof DoubleCheck ? (DoubleCheck) provider : new DoubleCheck((wc.a_2) provider);
    }

    @Override
    public synchronized Object get() {
        if (!built) {
            value = provider.get();
            built = true;
        }
        return value;
    }
}
