/*
 * Ticket menu entry that opens no page of its own: it checks ticketing features 2 and then 3 and
 * hands off to the matching connector, doing nothing if neither feature is enabled or the
 * connector is null.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BytemarkBridge
import talnolor.FragmentPagerState
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.Navigation
import talnolor.NavigationStackAction
object TicketShop : DefaultNavigationAction("ticket_shop", R.string.haf_nav_title_tickets, de.talnolor.android.R.drawable.haf_menu_tickets), NavigationStackAction {

    override fun execute(activity: ComponentActivity, screenNavigation: Navigation) {
        when {
            // Feature 2 wins when both are enabled, because when takes the first matching branch.
            ServiceLocator.isTicketingFeatureEnabled(2) -> {
                ServiceLocator.createTicketingConnector(BytemarkBridge::class.java)?.let { connector ->
                    AppSettings.instance.getInt("TICKETS_SHOW_SCREEN", 1)
                    connector.showTickets()
                }
            }
            ServiceLocator.isTicketingFeatureEnabled(3) -> {
                ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)?.let { connector ->
                    val defaultPage = 1
                    // The page shown comes from TICKETS_SHOW_SCREEN, falling back to 1.
                    connector.showTicketsScreen(activity, AppSettings.instance.getInt("TICKETS_SHOW_SCREEN", defaultPage))
                }
            }
        }
    }

    override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState) {
        // The pager state is passed to execute as its Navigation, and execute ignores it.
        execute(activity, screenNavigation)
    }
}
