/*
 * While pinned, the owner's refresh action is disabled, otherwise enabled; a null refresh action
 * is left alone.
 */
package talnolor

class ToggleEnabledLambda(val owner: ConnectionOverviewFragment) : Function1<Boolean, Unit> {
    override fun invoke(isPinned: Boolean) {
        val actionRefresh = owner.refreshAction
        if (actionRefresh != null) {
            actionRefresh.isEnabled = !isPinned
        }
    }
}
