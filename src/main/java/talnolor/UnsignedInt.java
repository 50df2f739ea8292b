/*
 * Wraps an int whose bits are read as an unsigned 32-bit value for ordering and printing, while
 * equality and hashing use the raw int.
 */
package talnolor;

public final class UnsignedInt implements Comparable {
    public static final Companion Companion = new Companion();
    public final int value;

    public UnsignedInt(int i) {
        this.value = i;
    }

    @Override
    public final int compareTo(Object other) {
        int otherValue = ((UnsignedInt) other).value;
        return UnsignedUtils.compareUnsigned(this.value, otherValue);
    }

    @Override
    public final boolean equals(Object obj) {
        int i = this.value;
        return (obj instanceof UnsignedInt) && i == ((UnsignedInt) obj).value;
    }

    @Override
    public final String toString() {
        // Widening and masking to the low 32 bits prints the unsigned value: -1 becomes
        // "4294967295".
        long j = ((long) this.value) & 4294967295L;
        return String.valueOf(j);
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    public static final class Companion {
    }
}
