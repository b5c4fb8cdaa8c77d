// Stand-in for the collections library's read-only key-set view.
package collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public final class KeySet extends AbstractSet {
    private final Set keys;

    public KeySet(Set keys) {
        this.keys = keys;
    }

    public ReadOnlyIterator keyIterator() {
        return new ReadOnlyIterator(keys.iterator());
    }

    @Override
    public Iterator iterator() {
        return keyIterator();
    }

    @Override
    public int size() {
        return keys.size();
    }
}
