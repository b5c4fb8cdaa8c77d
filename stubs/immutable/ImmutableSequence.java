// Stand-in for the collections library's immutable list copy.
package immutable;

import java.util.List;

public final class ImmutableSequence extends RegularList {
    private ImmutableSequence(List items) {
        super(items);
    }

    public static ImmutableSequence copyOf(RegularList list) {
        return list instanceof ImmutableSequence ? (ImmutableSequence) list : new ImmutableSequence(list);
    }
}
