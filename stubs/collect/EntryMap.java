// Stand-in for the collections library's insertion-ordered map of a multimap builder.
package collect;

import java.util.LinkedHashMap;

public final class EntryMap extends LinkedHashMap {
    public static EntryMap create() {
        return new EntryMap();
    }

    @Override
    public KeySet keySet() {
        return new KeySet(super.keySet());
    }
}
