/*
 * Wraps an iterator over a KeyPath's inner KeyPath and passes each element through the source's
 * transform function; remove always throws.
 */
package iterators;

import functions.KeyPathIterator;
import kotlin.jvm.functions.Function1;

import app.ui2.KeyPath;

import java.util.Iterator;

/**
 * @noinspection rawtypes
 */
public final class ReadOnlyIterator implements Iterator
{
    public final KeyPath source;
    public final Iterator iterator;

    public ReadOnlyIterator(final KeyPath source)
    {
        this.source = source;
        // source.inner must be a KeyPath, or the constructor throws ClassCastException.
        // source.transform must be a Function1, or each call to next throws.
        this.iterator = new KeyPathIterator((KeyPath) source.inner);
    }

    @Override
    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    @Override
    public Object next()
    {
        return ((Function1) source.transform).invoke(iterator.next());
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
