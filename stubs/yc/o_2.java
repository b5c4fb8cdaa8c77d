package yc;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Stand-in for the language runtime's empty list; a is its one instance.
 */
public final class o_2 extends AbstractList<Object> implements RandomAccess {
    public static final o_2 a = new o_2();

    private o_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
