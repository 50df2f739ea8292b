/*
 * Gives true only for IN_USE when showIfInUse is false or null.
 */
package talnolor

object SearchInUseFilter : (UsageState?, Boolean?) -> Boolean {
    override fun invoke(usageState: UsageState?, showIfInUse: Boolean?): Boolean {
        return usageState == UsageState.IN_USE && showIfInUse != true
    }
}
