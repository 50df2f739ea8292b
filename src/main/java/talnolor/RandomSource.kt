/*
 * Adapts a java.util.Random from subclasses to the Kotlin Random API, calling getRandom afresh for
 * each value.
 */
package talnolor

import java.util.Random

abstract class RandomSource : kotlin.random.Random() {
    abstract fun getRandom(): Random

    /**
     * Keeps the top bitCount bits; the mask is all ones for positive counts and zero for bitCount
     * 0, so nextBits(0) returns 0.
     */
    override fun nextBits(bitCount: Int) =
        (getRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }
    override fun nextInt(): Int = getRandom().nextInt()
    override fun nextLong(): Long = getRandom().nextLong()
}
