package talnolor

import android.view.View
import de.talnolor.utils.openSystemPermissionSettingsForApp

/**
 * Opens the system permission settings for the app.
 */
class PermissionSettingsClickListener : View.OnClickListener {
    /**
     * Uses the clicked view's context, so no context has to be held by the listener.
     */
    override fun onClick(v: View) = v.context.openSystemPermissionSettingsForApp()
}
