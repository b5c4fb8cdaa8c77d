// Stand-in for the collections library's iterator that cannot remove.
package collect;

import java.util.Iterator;

public final class ReadOnlyIterator implements Iterator {
    private final Iterator delegate;

    public ReadOnlyIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
