package talnolor

import androidx.activity.result.ActivityResultCallback
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.PermissionUtils

/**
 * Callbacks of the connection details screen [screen]:
 * - the answer to its permission request: once notifications may be shown, the connection is
 *   subscribed;
 * - its back action: while the map is shown, back returns to the details.
 */
class DetailsResultCallback(private val screen: ConnectionDetailsScreen) :
    ActivityResultCallback<Map<String, Boolean>>, BaseFragment.BackAction {

    override fun onActivityResult(result: Map<String, Boolean>) {
        if (screen.currentConnection() != null && PermissionUtils.hasNotificationPermission(result)) {
            screen.subscribePush(null)
        }
    }

    override fun run(): Boolean {
        if (!screen.mapShown) {
            return false
        }
        DetailsMapCloseOrAlertCheckTask(screen, 0).run()
        return true
    }
}
