package talnolor

import androidx.activity.result.ActivityResultCallback
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.PermissionUtils

/**
 * The answer to the third permission request of the connection details screen [screen]: once
 * notifications may be shown, its quick actions are updated.
 */
class PermissionsCallback(private val screen: ConnectionDetailsScreen) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            screen.refreshUi()
        }
    }
}
