/*
 * Copies the adapter's pendingScrollIndex into a node's maxIndex and notifies the adapter only
 * when the value actually changes.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class SetLinkLambda(@JvmField val owner: ConnectionOverviewAdapter) : Lambda<Unit>(1), (ConnectionOverviewAdapter.ConnectionNode) -> Unit {

    override fun invoke(it: ConnectionOverviewAdapter.ConnectionNode) {

        if (it.maxIndex != owner.pendingScrollIndex) {
            it.maxIndex = owner.pendingScrollIndex

            owner.notifyNodeChanged(it)
        }
    }
}
