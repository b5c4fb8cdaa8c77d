// Stand-in for the Kotlin runtime's cast check.
package app.checks;

public final class TypeChecks {
    public static void throwCastError(Object value, String type) {
        throw new ClassCastException((value == null ? "null" : value.getClass().getName()) + " cannot be cast to " + type);
    }
}
