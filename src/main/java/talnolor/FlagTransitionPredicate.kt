/*
 * True only when the older flag is true and the newer is false or null.
 */
package talnolor

object FlagTransitionPredicate : Function2<Boolean?, Boolean?, Boolean> {

    override fun invoke(older: Boolean?, newer: Boolean?): Boolean = older == true && newer != true
}
