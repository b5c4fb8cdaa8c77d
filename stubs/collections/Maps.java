package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValue;

/**
 * Stand-in for the Kotlin standard library's map builder: the pairs in their order, a later key
 * replacing an earlier one.
 */
public final class Maps {
    public static Map of(KeyValue[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
