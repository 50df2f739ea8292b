/*
 * A read-only view over another ImmutableList whose elements are read as strings. Size, reads and
 * both iterators go to the delegate. Every mutator of this class and of its iterators throws
 * UnsupportedOperationException, including rejectUpdate. get, next and previous cast elements to
 * String, so a non-String element fails with ClassCastException when it is read.
 */
package talnolor;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import com.google.common.collect.ImmutableList;

public final class UnmodifiableStringList extends AbstractList implements ImmutableList, RandomAccess {
    public final ImmutableList delegate;

    public UnmodifiableStringList(ImmutableList immutableList) {
        this.delegate = immutableList;
    }

    @Override
    public final ImmutableList asImmutable() {
        // Returns this list itself, since the view is already unmodifiable.
        return this;
    }

    @Override
    public final List<?> getItems() {
        return this.delegate.getItems();
    }

    @Override
    public final void rejectUpdate(ByteString byteString) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object getItemAt(int i) {
        // Unlike get, this returns the element without the String cast.
        return this.delegate.getItemAt(i);
    }

    @Override
    public final Object get(int i) {
        return (String) this.delegate.get(i);
    }

    @Override
    public final Iterator<String> iterator() {
        return new Iterator<String>() {
            public Iterator<String> delegate;

            {
                // The delegate's iterator is taken once, when iterator() is called; this wrapper
                // only adds the String cast and blocks remove.
                this.delegate = UnmodifiableStringList.this.delegate.iterator();
            }

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final String next() {
                return (String) this.delegate.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final ListIterator<String> listIterator(int i) {
        return new ListIterator<String>() {
            public ListIterator<String> delegate;

            {
                // The start index goes to the delegate, which decides what happens when it is out
                // of range.
                this.delegate = UnmodifiableStringList.this.delegate.listIterator(i);
            }

            @Override
            public final void add(String str) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final boolean hasPrevious() {
                return this.delegate.hasPrevious();
            }

            @Override
            public final String next() {
                return (String) this.delegate.next();
            }

            @Override
            public final int nextIndex() {
                return this.delegate.nextIndex();
            }

            @Override
            public final String previous() {
                return (String) this.delegate.previous();
            }

            @Override
            public final int previousIndex() {
                return this.delegate.previousIndex();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void set(String str) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
