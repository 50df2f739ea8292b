/*
 * Pseudo-random int generator. d moves five 32-bit state words along like a queue, and xor-shifts
 * the oldest and newest into a new newest word. It returns that word plus a counter that grows by
 * 362437 each step, and a takes the top bitCount bits of that result. The constructor sets two
 * words from its arguments and two to zero, sets the fifth to the complement of the first, and
 * discards 64 outputs.
 */
package talnolor;

import java.io.Serializable;

public final class XorShiftRandom extends wi2 implements Serializable {
    @Deprecated
    private static final long serialVersionUID = 0L;
    public int state0;
    public int state1;
    public int state2;
    public int state3;
    public int vState;
    public int counter;

    public XorShiftRandom(int seed0, int seed1) {
        int seed2 = 0;
        int seed3 = 0;
        int x = ~seed0;

        this.state0 = seed0;
        this.state1 = seed1;
        this.state2 = seed2;
        this.state3 = seed3;
        this.vState = x;
        this.counter = (seed0 << 10) ^ (seed1 >>> 4);

        boolean nonZero = ((seed0 | seed1 | seed2 | seed3 | x) != 0);
        if (!nonZero) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
        }

        for (int skip = 0; skip < 64; skip++) {
            this.d();
        }
    }

    // Returns the upper bitCount bits of the next value.
    @Override
    public final int a(int bitCount) {
        int raw = this.d();
        int mask = -bitCount >> 31; // 0 if bitCount <= 0 else -1
        // Java masks shift distances to 5 bits, so bitCount 0 would shift by 0 and keep all bits;
        // the mask returns 0 instead. bitCount 8 gives raw >>> 24, a value from 0 to 255.
        return raw >>> (32 - bitCount) & mask;
    }

    @Override
    public final int d() {
        int t = this.state0;
        t = t ^ (t >>> 2);
        this.state0 = this.state1;
        this.state1 = this.state2;
        this.state2 = this.state3;
        int v = this.vState;
        this.state3 = v;
        t = t ^ (t << 1) ^ v ^ (v << 4);
        this.vState = t;
        this.counter += 362437;
        return t + this.counter;
    }
}
