package talnolor

import android.content.Context
import de.talnolor.ticketing.TicketEosConnector

/**
 * Lets the user pick the ticketing backend of a connector.
 */
object BackendSelection {
    @JvmStatic
    fun show(context: Context, connector: TicketEosConnector) {
        // Not cancelable: the connector needs a backend before it can be used.
        connector.showBackendSelectionDialog(context, false, null)
    }
}
