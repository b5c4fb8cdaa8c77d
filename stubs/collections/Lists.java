package collections;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Kotlin standard library's list builder: a fixed-size list of the items.
 */
public final class Lists {
    public static List of(Object... items) {
        return Arrays.asList(items);
    }
}
