// Stand-in for the collections library's immutable list builder.
package immutable;

import java.util.ArrayList;

public final class ListBuilder {
    public final ArrayList items = new ArrayList();

    public RegularList build() {
        return new RegularList(items);
    }
}
