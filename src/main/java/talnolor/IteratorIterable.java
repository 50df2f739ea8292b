/*
 * Presents one existing iterator as a Sequence. Every call to iterator() returns that same
 * instance, so the values can be walked only once.
 */
package talnolor;

import java.util.Iterator;

/**
 * An iterable sequence of values
 *
 */
public final class IteratorIterable implements Sequence<Object> {
    public final Iterator iterator;

    public IteratorIterable(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
