package talnolor

/**
 * Small shared helpers: linear interpolation for the animations, the empty-list test of the
 * serializers and the separator join of the text formatters.
 */
object SmallHelpers {

    /**
     * Moves [fraction] of the way from [start] to [end] and adds the result to [base]
     * (callers pass the start as base, so 0 gives start and 1 gives end).
     */
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, base: Float): Float =
        (end - start) * fraction + base

    /** Same as [interpolate]; the name the interpolators use. */
    @JvmStatic
    fun lerp(end: Float, start: Float, fraction: Float, base: Float): Float =
        interpolate(end, start, fraction, base)

    /** Whether [list] equals the empty list; `null` is not empty. */
    @JvmStatic
    fun isEmptyList(list: List<*>?): Boolean = list == emptyList<Any?>()

    /** Joins [text] and [other] with [separator] between them. */
    @JvmStatic
    fun joinWithSeparator(text: String, separator: String, other: String): String =
        text + separator + other
}
