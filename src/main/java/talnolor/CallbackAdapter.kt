package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Gets the navigator of the navigation service for the connection details screen [target]; [kind]
 * says what the screen does with it:
 * - 3: the details of the connection [argument] are shown: the navigate button is offered for it and opens or
 *   starts the navigation with this navigator.
 * - 15: the screen has started: it listens to the navigator's events (while started) to keep the
 *   navigate button up to date.
 */
class CallbackAdapter(private val kind: Int, private val target: Any, private val argument: Any?) :
    NavigationManager {

    override fun setNavigator(navigator: NavigationBridge) {
        val screen = target as ConnectionDetailsScreen
        val connection = argument as Connection?
        when (kind) {
            3 -> {
                val callbacks = screen.quickactionCallbacks ?: return
                callbacks.navigateAvailable = connection != null
                screen.quickactions?.setNavigateListener(screen.NavigateClickListener(navigator))
                screen.quickactions?.setNavigateButtonState(ConnectionDetailsScreen.canNavigate(connection, navigator))
                screen.quickactions?.updateButtons(callbacks)
            }
            else -> {
                screen.navigation = navigator
                val listener = screen.navigationListener ?: screen.MapSwipeListener().also { screen.navigationListener = it }
                listener.navigationController = navigator
                navigator.addListener(listener)
            }
        }
    }
}
