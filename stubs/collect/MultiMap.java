// Stand-in for the collections library's list multimap: key to the list of its values.
package collect;

import java.util.Collections;
import java.util.Map;

public final class MultiMap {
    public final Map map;

    public MultiMap(Map map) {
        this.map = map;
    }

    public Object get(String key) {
        Object values = map.get(key);
        return values == null ? Collections.emptyList() : values;
    }
}
