package z8;

/**
 * Stand-in for the key library's key status.
 */
public final class KeyStatus {

    public static final KeyStatus ENABLED = new KeyStatus("ENABLED");

    private final String name;

    public KeyStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
