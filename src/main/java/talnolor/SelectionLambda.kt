/*
 * Callback that sets offline visibility on the adapter's group header node and notifies the
 * change; it does nothing when there is no header node.
 */
package talnolor

class SelectionLambda(private val owner: ConnectionOverviewAdapter) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        owner.groupHeaderNode?.let {
            it.offlineVisible = visible
            owner.notifyNodeChanged(it)
        }
    }
}
