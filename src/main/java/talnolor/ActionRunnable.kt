/*
 * Runs one step of a staged sequence selected by action, posting the next step to the fragment's
 * handler; any other value ends it.
 */
package talnolor

import de.talnolor.app.menu.navigationactions.Push

class ActionRunnable(
    private val target: NotificationFragment,
    private val abo: PushAbo,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> target.handler.post(NotificationItemRunnable(target, abo, 1))
            // Step 1 posts step 2 rather than running it inline, so the final step runs in a later
            // handler turn.
            1 -> target.handler.post(ActionRunnable(target, abo, 2))
            else -> {
                target.aboViewModel.updateSubscription(abo, false)
                val newInstance = PushSubscribeFragment.newInstance(
                    contextOf(target), "pushSubscriptionListScreen.subscriptionComplete"
                )
                navigationOf(target).navigate(newInstance, Push, 7)
            }
        }
    }
}
