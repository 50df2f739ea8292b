/*
 * Closed interval of longs from start to stop, where start greater than stop means empty.
 * Equality, hashing and contains all follow that rule, so every empty interval equals every other
 * one and hashes to -1.
 */
package talnolor;

public final class LongInterval extends LongIntervalBase {
    static {
        // Builds and discards the empty interval 1..0 when the class loads.
        new LongInterval(1L, 0L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LongInterval)) {
            return false;
        }
        LongInterval other = (LongInterval) obj;
        // Two empty intervals are equal regardless of their bounds
        if (this.start > this.stop && other.start > other.stop) {
            return true;
        }
        if (this.start == other.start && this.stop == other.stop) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        if (this.start <= this.stop) {
            // Folds each bound's high and low 32 bits together; for 3..5 the hash is 31 * 3 + 5 =
            // 98.
            long j = this.start ^ (this.start >>> 32);
            return (int) ((31 * j) + (this.stop ^ (this.stop >>> 32)));
        }
        else {
            return -1;
        }
    }

    public final boolean contains(long value) {
        // Both bounds are inclusive: 3..5 contains 3 and 5 but not 6.
        if (this.start > value || value > this.stop) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.stop;
    }

    public LongInterval(long start, long stop) {
        super(start, stop);
    }
}
