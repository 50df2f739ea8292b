/*
 * Maps long keys to values using two parallel arrays kept sorted by key and searched by binary
 * search. Removal only marks a slot with the DELETED marker and sets the garbage flag. gc later
 * compacts the arrays, and size, keyAt and valueAt run gc first so their indexes count only live
 * entries. put reuses a marked slot when the new key lands on one. Otherwise it shifts entries
 * right, growing the arrays when they are full.
 */
package talnolor;

public final class LongSparseArray<E> implements Cloneable {
    /**
     * Marker stored in values for removed entries. It is compared by identity, so it never
     * collides with a real value.
     */
    public static final Object DELETED = new Object();
    /**
     * Number of used slots, including DELETED ones until gc runs.
     */
    public int size;
    /**
     * Set by remove and cleared by gc and clear; while it is true, some slots may hold DELETED.
     */
    public boolean garbage = false;
    public long[] keys;
    public Object[] values;

    public LongSparseArray() {
        // Picks the smallest value of 2^i - 12 that is not below 80, which is 116 at i = 7.
        // Dividing by 8 gives an initial capacity of 14 slots.
        int capacity = 80;
        for (int i = 4; i < 32; i++) {
            int candidate = (1 << i) - 12;
            if (80 <= candidate) {
                capacity = candidate;
                break;
            }
        }
        int length = capacity / 8;
        this.keys = new long[length];
        this.values = new Object[length];
    }

    public final void clear() {
        int i = this.size;
        Object[] objArr = this.values;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = null;
        }
        // Keys are left in place; a size of 0 makes them unreachable.
        this.size = 0;
        this.garbage = false;
    }

    @Override
    public final LongSparseArray<E> clone() {
        try {
            LongSparseArray longSparseArray = (LongSparseArray) super.clone();
            // The arrays are cloned so the copy and the original can change independently; the
            // stored values themselves are shared.
            longSparseArray.keys = (long[]) this.keys.clone();
            longSparseArray.values = (Object[]) this.values.clone();
            return longSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void gc() {
        int i = this.size;
        long[] jArr = this.keys;
        Object[] objArr = this.values;
        int i2 = 0;
        // Moves each live entry down to the next free index, keeping key order, and nulls the
        // value slots it frees.
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    jArr[i2] = jArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.garbage = false;
        this.size = i2;
    }

    /**
     * Returns the second argument when the key is absent or marked deleted.
     */
    public final Object get(long j, Long l) {
        // The search covers DELETED slots too, which is why the found value is checked against the
        // marker.
        int binarySearch = SharedHelpers.binarySearch(this.keys, this.size, j);
        if (binarySearch >= 0) {
            Object obj = this.values[binarySearch];
            if (obj != DELETED) {
                return obj;
            }
        }
        return l;
    }

    public final long keyAt(int i) {
        if (this.garbage) {
            gc();
        }
        return this.keys[i];
    }

    public final void put(long j, E e) {
        int binarySearch = SharedHelpers.binarySearch(this.keys, this.size, j);
        if (binarySearch >= 0) {
            this.values[binarySearch] = e;
            return;
        }
        // A negative search result encodes the insertion point as its bitwise complement: -3 means
        // index 2.
        int i2 = ~binarySearch;
        int i3 = this.size;
        // The direct write at the end is used only when the insertion point lies inside the array
        // and holds DELETED. Such a slot can take the key without breaking sort order.
        if (i2 >= i3 || this.values[i2] != DELETED) {
            // Compacting first may free enough room to avoid growing. The insertion point must
            // then be searched again, because entries have moved.
            if (this.garbage && i3 >= this.keys.length) {
                gc();
                i2 = ~SharedHelpers.binarySearch(this.keys, this.size, j);
            }
            int i4 = this.size;
            if (i4 >= this.keys.length) {
                // Growth uses the same rounding as the constructor. With 14 entries, (14 + 1) * 8
                // = 120 rounds up to 244, giving 30 slots.
                int capacity = (i4 + 1) * 8;
                for (int i5 = 4; i5 < 32; i5++) {
                    int candidate = (1 << i5) - 12;
                    if (capacity <= candidate) {
                        capacity = candidate;
                        break;
                    }
                }
                int i = capacity / 8;
                long[] jArr = new long[i];
                Object[] objArr = new Object[i];
                long[] jArr2 = this.keys;
                System.arraycopy(jArr2, 0, jArr, 0, jArr2.length);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.keys = jArr;
                this.values = objArr;
            }
            // Shifts the entries at and after the insertion point one place right to open a slot.
            int i9 = this.size - i2;
            if (i9 != 0) {
                long[] jArr3 = this.keys;
                int i10 = i2 + 1;
                System.arraycopy(jArr3, i2, jArr3, i10, i9);
                Object[] objArr3 = this.values;
                System.arraycopy(objArr3, i2, objArr3, i10, this.size - i2);
            }
            this.keys[i2] = j;
            this.values[i2] = e;
            this.size++;
            return;
        }
        this.keys[i2] = j;
        this.values[i2] = e;
    }

    public final void remove(long j) {
        int binarySearch = SharedHelpers.binarySearch(this.keys, this.size, j);
        if (binarySearch >= 0) {
            Object[] objArr = this.values;
            Object obj = objArr[binarySearch];
            Object obj2 = DELETED;
            if (obj != obj2) {
                // Marking instead of shifting keeps removal cheap; compaction waits until an
                // index-based read or a full put needs it.
                objArr[binarySearch] = obj2;
                this.garbage = true;
            }
        }
    }

    public final int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public final E valueAt(int i) {
        if (this.garbage) {
            gc();
        }
        return (E) this.values[i];
    }

    @Override
    public final String toString() {
        // size() runs gc, so the loop below sees only live entries.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E valueAt = valueAt(i);
            // Guards against the map containing itself, which would otherwise recurse forever.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
