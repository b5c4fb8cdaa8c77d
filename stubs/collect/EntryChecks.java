// Stand-in for the collections library's entry checks.
package collect;

import java.util.Iterator;

public final class EntryChecks {
    public static void checkEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static void checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    /** The first element of an iterable, or null when it is null or empty. */
    public static Object first(Object iterable) {
        if (iterable == null) {
            return null;
        }
        Iterator it = ((Iterable) iterable).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
