/*
 * Replaces the loading dialog held by the view model on the main thread, then starts the
 * connection load on an IO thread with a DetailsNavigationListener from that view model. The
 * dialog is cancelable, and cancelling it calls a LoaderCancelListener built on the same handler
 * that runs the load.
 */
package talnolor

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import talnolor.Navigation as ViewNavigator

/**
 * Background job that shows the loading dialog and then fetches the connection
 */
class ReloadConnectionCoroutine(
    private val activity: ComponentActivity,
    private val viewNavigator: ViewNavigator,
    private val connectionActions: ConnectionAboHandler,
    private val viewModel: PushAboActions
) {

    suspend operator fun invoke() {

        withContext(Dispatchers.Main) {

            val message = (activity as Context).getString(R.string.haf_push_load_connection)
            val onCancelListener = LoaderCancelListener(connectionActions)

            val currentDialog = viewModel.dialog
            // The earlier dialog is dismissed first, so repeated runs do not stack dialogs.
            currentDialog?.dismiss()

            val dialog = AlertDialog.Builder(activity as Context)
                .setMessage(message)
                .setCancelable(true)
                .setOnCancelListener(onCancelListener)
                .show()

            // The dialog is stored so that the next run can dismiss it.
            viewModel.dialog = dialog
        }

        // run the loading on an IO thread
        withContext(Dispatchers.IO) {

            val callback = viewModel.DetailsNavigationListener(activity, viewNavigator)
            connectionActions.start(callback)
        }
    }
}
