/*
 * Runs one of three actions on a connection details screen, picked by kind. 0 opens the arrival
 * dialog, 1 navigates back only while the screen is added, and any other value reloads the stored
 * alert and refreshes the alert views.
 */
package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

class ConnectionDetailsRunnable(
	val screen: ConnectionDetailsScreen,
	val kind: Int,
) : Runnable {
	override fun run() {
		when (kind) {
			0 -> screen.arrivalDialogRunnable()
			1 -> {
				if (screen.isAdded) {
					NavigationUtils.getNavigation(screen)
						.goBackTo(ScreenKeys.scoped(screen.navigationKey, "connDetailSubscriptionComplete"), 7)
				}
			}
			else -> {
				val alert = ConnectionAlertStore.getInstance(screen.requireContext()).find(screen.alertKey())
				if (alert != null) {
					screen.alertHandler.setAlert(alert, false)
				}
				// The refresh and view update run even when no stored alert is found.
				screen.alertHandler.refresh()
				screen.updateAlertViews()
			}
		}
	}
}
