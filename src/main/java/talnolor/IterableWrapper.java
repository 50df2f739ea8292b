/*
 * Exposes any Iterable as a Sequence, handing out a fresh iterator from it for each iteration.
 */
package talnolor;

import java.util.Iterator;

public final class IterableWrapper implements Sequence<Object> {
    public final Iterable items;

    public IterableWrapper(Iterable items) {
        this.items = items;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.items.iterator();
    }
}
