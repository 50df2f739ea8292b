/*
 * Returns true only when both nullable flags are exactly true.
 */
package talnolor

internal object BothTrueFunction : (Boolean?, Boolean?) -> Boolean {
    override fun invoke(first: Boolean?, second: Boolean?): Boolean {
        return first == true && second == true
    }
}
