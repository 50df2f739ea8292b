package talnolor

import android.app.ProgressDialog
import android.content.Context
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils

/**
 * Ends the removal of a connection's push abo started from its details screen: the progress
 * dialog is closed, and a failure message is shown as a toast.
 */
class AboSubmitCallback(
    val screen: ConnectionDetailsScreen,
    private val dialog: ProgressDialog,
    val abo: PushAbo,
) : SyncCallback {
    /** Kept so messages can still be read after the screen is gone. */
    val appContext: Context = screen.requireContext().applicationContext

    override fun onDone() {
        dialog.dismiss()
    }

    override fun onProgress(message: CharSequence) {
        dialog.dismiss()
        UiUtils.showToast(appContext, message)
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
