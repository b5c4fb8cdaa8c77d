// Stand-in for the collections library's immutable map built from flat key-value pairs.
package collect;

import app.state.TaggedState;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PackedMap extends AbstractMap {
    private final Map entries;

    private PackedMap(Map entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    /**
     * Keeps insertion order. A key given twice keeps its first place and its last value, and the
     * first such duplicate is recorded on the builder (its secondary) for build to report.
     */
    public static PackedMap create(int size, Object[] pairs, TaggedState builder) {
        LinkedHashMap map = new LinkedHashMap();
        for (int i = 0; i < size; i++) {
            Object key = pairs[2 * i];
            Object value = pairs[2 * i + 1];
            Object old = map.put(key, value);
            if (old != null && builder != null && builder.secondary == null) {
                builder.secondary = new DuplicateKey(key, old, value);
            }
        }
        return new PackedMap(map);
    }

    @Override
    public Set entrySet() {
        return entries.entrySet();
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }
}
