package talnolor

/**
 * Returns true only when both values are non-null and true; null counts as false.
 */
internal object BothTrueFunction : (Boolean?, Boolean?) -> Boolean {
    override fun invoke(p1: Boolean?, p2: Boolean?): Boolean {
        return p1 == true && p2 == true
    }
}
