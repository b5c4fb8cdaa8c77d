package t8;

import java.util.List;
import java.util.ListIterator;

/**
 * Stand-in for the collections library's iterator over an immutable list: walks it and refuses
 * changes.
 */
public final class ImmutableListIterator<E> implements ListIterator<E> {
    private final List<E> list;
    private int index;

    /**
     * Unlike the library's iterator, which throws IndexOutOfBoundsException for a start index
     * outside 0 to the list's size, this stub accepts any index.
     */
    ImmutableListIterator(List<E> list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        return list.get(index++);
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public E previous() {
        if (!hasPrevious()) {
            throw new java.util.NoSuchElementException();
        }
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(E e) {
        throw new UnsupportedOperationException();
    }
}
