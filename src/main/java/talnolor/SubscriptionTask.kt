package talnolor

import de.talnolor.app.menu.navigationactions.Push

/**
 * An action on a push subscription of a [NotificationFragment]; kind 0 searches the alternatives
 * of the subscribed connection, 1 shows the messages of the subscription.
 */
class SubscriptionTask(
    private val fragment: NotificationFragment,
    private val abo: PushAbo,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val actions = PushAboActions(abo, null)
                actions.loadAlternatives(fragment.requireContext(), AlternativesCallback(fragment, actions))
            }
            else -> NavigationUtils.getNavigation(fragment).showView(PushAboFragment.newInstance(abo), Push, 7)
        }
    }

    /** Shows the connections found for the request the alternatives were prepared with. */
    class AlternativesCallback(private val fragment: NotificationFragment, private val actions: PushAboActions) :
        PushAboActions.Callback {
        override fun onDone() {
            val request = actions.requestParams ?: return
            val builder = PlannerHost.Builder(PlannerConfiguration())
            builder.request = request
            builder.hasRequest = true
            NavigationUtils.getNavigation(fragment).showView(builder.build(null) as BaseFragment, Push, 7)
        }
    }
}
