package checks;

/**
 * Stand-in for the language runtime's parameter check.
 */
public final class ArgChecks {
    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: method " + name);
        }
    }
}
