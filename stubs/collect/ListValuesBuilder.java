// Stand-in for the collections library's list of values under one key, in insertion order.
package collect;

import java.util.ArrayList;

public final class ListValuesBuilder extends ArrayList<String> implements ValuesBuilder {
    public ListValuesBuilder(int expectedSize) {
        super(expectedSize);
    }
}
