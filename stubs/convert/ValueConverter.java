package convert;

/**
 * Stand-in for a library's value conversion used by SwitchDispatcher.apply. Its callers do not
 * tell what it converts to, so the stand-in hands the value on as it is.
 */
public final class ValueConverter {
    public static Object convert(Object value) {
        return value;
    }
}
