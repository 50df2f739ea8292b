package talnolor

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the top of the subscription list of a [NotificationFragment] in view when rows are
 * inserted in front of it (a section registered later comes first).
 */
class SubscriptionDataObserver(private val fragment: NotificationFragment) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            fragment.subscriptionList.scrollToPosition(0)
        }
    }
}
