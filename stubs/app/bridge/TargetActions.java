// Stand-in for a library's handler of a held value: a Runnable value is run, others are kept.
package app.bridge;

public final class TargetActions {
    /** The last value handled. */
    public static Object last;

    public static void handle(Object value) {
        last = value;
        if (value instanceof Runnable) {
            ((Runnable) value).run();
        }
    }
}
