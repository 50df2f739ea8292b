/*
 * Runs one of two subscription steps: mode 0 posts a PostedTask of kind 19 to the host's handler,
 * while any other mode stores the subscription with false and then shows the subscription-complete
 * info screen through the host's navigation.
 */
package talnolor

import de.talnolor.app.menu.navigationactions.Push

class PushSubscriptionRunnable(
    val host: NotificationFragment,
    val subscription: PushAbo,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> host.handler.post(PostedTask(19, host, subscription))
            else -> {
                host.aboRepository.store(subscription, false)
                val screen = InfoScreen.newInstance(
                    UiHelper.contextOf(host),
                    "pushSubscriptionListScreen.subscriptionComplete"
                )
                NavigationUtils.getNavigation(host).showView(screen, Push, 7)
            }
        }
    }
}
