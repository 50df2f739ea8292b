/*
 * Resizable list of primitive longs, backed by a long array plus a separate size count; slots at
 * or beyond size are spare capacity. Boxed Long values pass in and out through the List methods,
 * while addLong appends without boxing. Every mutating method calls checkMutable before changing
 * anything. Growth is by about a half: a full array of length L is replaced by one of length
 * L*3/2+1.
 */
package talnolor;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class PackedLongList extends MutableListBase implements RandomAccess, LongCollection
{
    /**
     * The array length is the capacity; only indices below size hold elements.
     */
    public long[] array;
    public int size;

    static {
        new PackedLongList(new long[0], 0).mutable = false;
    }

    public PackedLongList() {
        this(new long[10], 0);
    }

    /**
     * The array is used as given, not copied, and size must not exceed its length.
     */
    public PackedLongList(final long[] array, final int size) {
        this.array = array;
        this.size = size;
    }

    /**
     * Example: with size 10 and a full array of 10, a new array of 16 is made, the 10 values are
     * copied, and n lands at index 10, making size 11.
     */
    public final void addLong(final long n) {
        checkMutable();
        final int size = this.size;
        final long[] array = this.array;
        if (size == array.length) {
            final long[] array2 = new long[(size * 3 >> 1) + 1];
            System.arraycopy(array, 0, array2, 0, size);
            this.array = array2;
        }
        this.array[this.size++] = n;
    }

    /**
     * Valid indices are 0 through size-1. Anything else throws with a message such as "Index:5,
     * Size:3".
     */
    public final void checkIndex(final int n) {
        if (n < 0 || n >= this.size) {
            throw new IndexOutOfBoundsException(StringBuilders.of("Index:", n, ", Size:").append(this.size).toString());
        }
    }

    /**
     * n may equal size, which appends. With room left, the tail shifts right by one in place. When
     * full, the head and tail are copied into a grown array, leaving a gap at n. Example: [1,2,3]
     * at capacity 3 with add(1, 9) becomes [1,9,2,3] in an array of 5.
     */
    @Override
    public final void add(final int n, final Object o) {
        final long value = (Long) o;
        checkMutable();
        // A negative n and an n above size both fall through to the exception.
        if (n >= 0) {
            final int size = this.size;
            if (n <= size) {
                final long[] array = this.array;
                if (size < array.length) {
                    System.arraycopy(array, n, array, n + 1, size - n);
                }
                else {
                    final long[] array2 = new long[(size * 3 >> 1) + 1];
                    System.arraycopy(array, 0, array2, 0, n);
                    System.arraycopy(this.array, n, array2, n + 1, this.size - n);
                    this.array = array2;
                }
                this.array[n] = value;
                ++this.size;
                ++this.modCount;
                return;
            }
        }
        throw new IndexOutOfBoundsException(StringBuilders.of("Index:", n, ", Size:").append(this.size).toString());
    }

    @Override
    public final boolean add(final Object o) {
        addLong((Long) o);
        return true;
    }

    /**
     * The fast path applies only to another PackedLongList; any other collection goes to the
     * superclass implementation.
     */
    @Override
    public final boolean addAll(final Collection collection) {
        checkMutable();
        final Charset charset = ListSupport.charset;
        // getClass throws NullPointerException for a null collection before anything changes.
        collection.getClass();
        if (!(collection instanceof PackedLongList)) {
            return super.addAll(collection);
        }
        final PackedLongList list = (PackedLongList)collection;
        final int size = list.size;
        if (size == 0) {
            return false;
        }
        final int size2 = this.size;
        // Guards against int overflow of the combined size: if the sum would exceed
        // Integer.MAX_VALUE, an OutOfMemoryError is thrown instead.
        if (Integer.MAX_VALUE - size2 >= size) {
            final int size3 = size2 + size;
            final long[] array = this.array;
            // Grows to exactly the needed length, with no spare headroom.
            if (size3 > array.length) {
                this.array = Arrays.copyOf(array, size3);
            }
            System.arraycopy(list.array, 0, this.array, this.size, list.size);
            this.size = size3;
            ++this.modCount;
            return true;
        }
        throw new OutOfMemoryError();
    }

    /**
     * Returns a new list over a copy of length n with the same size. For example, size 4 and n 8
     * give 4 spare slots. An n below size is rejected.
     */
    @Override
    public final ListSupport.ResizableList copyWithCapacity(final int n) {
        if (n >= this.size) {
            return new PackedLongList(Arrays.copyOf(this.array, n), this.size);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Another PackedLongList is compared by size, then element by element; spare capacity is
     * ignored.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PackedLongList)) {
            return super.equals(o);
        }
        final PackedLongList list = (PackedLongList)o;
        if (this.size != list.size) {
            return false;
        }
        final long[] array = list.array;
        for (int i = 0; i < this.size; ++i) {
            if (this.array[i] != array[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(final int n) {
        this.checkIndex(n);
        return this.array[n];
    }

    /**
     * Folds each of the first size elements as hash*31 + hashLong, starting from 1.
     */
    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.size; ++i) {
            hash = hash * 31 + ListSupport.hashLong(this.array[i]);
        }
        return hash;
    }

    /**
     * Shifts the tail left by one. The old last slot keeps its value but lies beyond size.
     * Example: [4,5,6] with remove(0) returns 4 and leaves [5,6], size 2.
     */
    @Override
    public final Object remove(final int index) {
        checkMutable();
        this.checkIndex(index);
        final long[] array = this.array;
        final long n = array[index];
        final int size = this.size;
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        --this.size;
        ++this.modCount;
        return n;
    }

    /**
     * Removes the first element equal to obj. The stored long is boxed to Long for the comparison,
     * so an Integer 5 does not match a stored 5, and a null obj throws NullPointerException.
     */
    @Override
    public final boolean remove(final Object obj) {
        checkMutable();
        for (int i = 0; i < this.size; ++i) {
            if (obj.equals(this.array[i])) {
                final long[] array = this.array;
                System.arraycopy(array, i + 1, array, i, this.size - i - 1);
                --this.size;
                ++this.modCount;
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the elements from n up to, but not including, n2 by shifting the tail down. Example:
     * size 5 with removeRange(1, 3) keeps elements 0, 3 and 4, size 3.
     */
    @Override
    public final void removeRange(final int n, final int n2) {
        checkMutable();
        if (n2 >= n) {
            final long[] array = this.array;
            System.arraycopy(array, n2, array, n, this.size - n2);
            this.size -= n2 - n;
            ++this.modCount;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    /**
     * Returns the previous value. modCount is left alone because the size does not change.
     */
    @Override
    public final Object set(final int n, final Object o) {
        final long longValue = (Long) o;
        checkMutable();
        this.checkIndex(n);
        final long[] array = this.array;
        final long n2 = array[n];
        array[n] = longValue;
        return n2;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
