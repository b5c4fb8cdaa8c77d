package z8;

/**
 * Stand-in for the key library's key status; c is ENABLED.
 */
public final class c_2 {

    public static final c_2 c = new c_2("ENABLED");

    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
