package talnolor

/** Bit tests on int flag sets. */
object BitUtils {

    /** Whether every bit of [mask] is set in [value] (a mask of several bits needs all of them). */
    @JvmStatic
    fun isBitSetMulti(value: Int, mask: Int): Boolean = value and mask == mask
}
