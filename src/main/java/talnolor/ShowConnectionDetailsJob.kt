/*
 * Ends a connection load by dismissing the loading dialog. For a loaded connection it then opens a
 * ConnectionDetailsScreen whose arguments carry the request parameters, after selecting the
 * connection in the overview view model created for the activity and that screen.
 */
package talnolor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.putRequestParams

class ShowConnectionDetailsJob(
    private val activity: ComponentActivity?,
    private val requestParams: ConnectionRequest?,
    private val navigator: Navigation,
) {



    fun show(loadingDialog: AlertDialog?, connection: Connection?) {
        loadingDialog?.dismiss()
        // A null connection means the load failed or its scope was no longer active; the dialog is
        // already gone and nothing is opened.
        if (connection == null) {
            return
        }
        val args = Bundle()
        requestParams?.let {
            args.putRequestParams("de.talnolor.arguments.details.requestParams", it)
        }

        val connectionDetailsScreen = ConnectionDetailsScreen()
        connectionDetailsScreen.arguments = args

        activity?.let {
            val overviewViewModel =
                ConnectionOverviewViewModel.create(it, connectionDetailsScreen)
            overviewViewModel.selectConnection(connection, null)
        }

        navigator.showViewAt(connectionDetailsScreen, 7)
    }
}
