/*
 * Reads go to the source list with every position shifted by offset after a bounds check against
 * length. A nested sublist is cut straight from the source with shifted bounds, so views never
 * stack on each other. Start and end indices are given in the source's own coordinates, and the
 * backing array is the source's own array, so the view holds no elements of its own.
 */
package talnolor;

import javax.annotation.CheckForNull;
import com.google.common.collect.ImmutableList;

/**
 * View on the range of another list that starts at {@code offset} and has {@code length} elements.
 */
public final class SubListView extends ImmutableList {
    public final ImmutableList source;
    public final transient int offset;
    public final transient int length;

    public SubListView(ImmutableList source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(final int index) {
        // Example: with offset 2, index 1 reads source index 3.
        CoroutineScopeKt.checkElementIndex(index, length);
        return this.source.get(index + offset);
    }

    @Override
    public final ImmutableList subList(final int fromIndex, final int toIndex) {
        CoroutineScopeKt.checkPositionIndexes(fromIndex, toIndex, length);
        // Example: offset 2, subList(0, 2) returns source.subList(2, 4).
        return this.source.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int getEndIndex() {
        // Example: source start 5, offset 2, length 3 gives start 7 and end 10.
        return source.getStartIndex() + offset + length;
    }

    @Override
    public final int getStartIndex() {
        return source.getStartIndex() + offset;
    }

    @CheckForNull
    @Override
    public final Object[] getInternalArray() {
        return source.getInternalArray();
    }

    @Override
    public final int size() {
        return length;
    }
}
