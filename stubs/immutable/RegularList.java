// Stand-in for the collections library's immutable list.
package immutable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RegularList extends AbstractList {
    private final ArrayList items;

    public RegularList(List items) {
        this.items = new ArrayList(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
