package t8;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Stand-in for the collections library's immutable list: a fixed array that refuses changes.
 */
public final class ImmutableList<E> extends AbstractList<E> {
    private static final ImmutableList<Object> EMPTY = new ImmutableList<>(new Object[0]);

    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public static <E> ImmutableList<E> of() {
        return (ImmutableList<E>) EMPTY;
    }

    public static <E> ImmutableList<E> of(E item) {
        return new ImmutableList<>(new Object[] {item});
    }

    public static <E> ImmutableList<E> copyOf(Collection<? extends E> items) {
        return items.isEmpty() ? of() : new ImmutableList<>(items.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public ImmutableListIterator<E> listIterator(int index) {
        return new ImmutableListIterator<>(this, index);
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
