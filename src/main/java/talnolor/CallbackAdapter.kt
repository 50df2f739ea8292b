package talnolor

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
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
    NavigationManager, YesOrNoListener, ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Kind 7: the answer to the camera permission asked before the launcher [target] runs (see
     * wrapInCameraPermission): when granted the launcher is started, otherwise the callback [argument]
     * hears that the permission was denied, with the launcher's contract's result of a cancelled launch (no result).
     */
    constructor(launcher: ActivityResultLauncher<*>, callback: Function2<*, Boolean, Unit>) : this(7, launcher, callback)

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty() && result.values.all { it }) {
            (target as ActivityResultLauncher<Any?>).launch(null)
        } else {
            (argument as (Any?, Boolean) -> Unit).invoke((target as ActivityResultLauncher<*>).contract.parseResult(Activity.RESULT_CANCELED, null), true)
        }
    }

    /**
     * Kind 2: the answer to the question whether to delete the ticket [argument] from the ticket list
     * [target]; on yes it is taken off the list shown.
     */
    override fun onResult(confirmed: Boolean) {
        if (!confirmed) {
            return
        }
        val fragment = target as TicketListFragment
        (fragment.ticketList?.adapter as? TicketListFragment.TicketAdapter)?.remove(argument as TicketListFragment.TicketDefinition?)
    }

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
