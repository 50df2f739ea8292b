/*
 * Rebuilds a connection from a connection code in three steps run one after another. It shows a
 * cancellable loading dialog on the main dispatcher, loads the connection on the IO dispatcher,
 * and then hands the dialog and the result back to the main dispatcher for display.
 */
package talnolor

import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReconstructConnectionJob(
    private val connectionCode: String,
    private val activity: ComponentActivity,
    private val navigator: Navigation
) {

    suspend fun run() {
        val loadingDialog = withContext(Dispatchers.Main) {
            ShowLoadingDialogJob(activity = activity)
                .show(this)
        }

        // The code goes into vnParameter, and this same request object is later passed on to the
        // details screen.
        val requestParams = ConnectionRequest(
            de.talnolor.data.Location(""),
            de.talnolor.data.Location(""),
            TalnolorDateTime()
        )
        requestParams.vnParameter = connectionCode

        val connection = withContext(Dispatchers.IO) {
            LoadConnectionJob(
                activity = activity,
                request = requestParams
            )
                .load(this)
        }

        // A null connection still reaches show, so the dialog is dismissed after a failed load as
        // well.
        withContext(Dispatchers.Main) {
            ShowConnectionDetailsJob(activity = activity, requestParams = requestParams, navigator = navigator)
                .show(loadingDialog = loadingDialog, connection = connection)
        }
    }


}
