/*
 * Performs one of two settings navigations chosen by kind, each time tracking the button press
 * first and then showing a screen at position 7. Kind 0 opens a web screen for the URL resolved
 * from the TICKETING_WEB_SETTING_URL setting.
 */
package talnolor

import talnolor.TicketWebFragment as WebViewScreen
import talnolor.EmptyScreen as AppInfoScreen

class NavigationRunnable(
    private val screen: SettingsFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                SettingsFragment.trackButtonPressed("ticket-settings")
                val navigation = NavigationUtils.getNavigation(screen)
                val config = AppSettings.instance
                val ticketWebScreen = WebViewScreen.create(
                    TicketingUrlUtils.resolveUrl(config.context, config.getString("TICKETING_WEB_SETTING_URL", "")),
                    "", "", null, null, false
                )
                navigation.showViewAt(ticketWebScreen, 7)
            }
            else -> {
                SettingsFragment.trackButtonPressed("appinfo")
                NavigationUtils.getNavigation(screen).showViewAt(AppInfoScreen(), 7)
            }
        }
    }
}
