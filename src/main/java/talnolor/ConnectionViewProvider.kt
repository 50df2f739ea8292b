package talnolor

import android.content.Context
import de.talnolor.ui.view.ConnectionView

/**
 * Makes and fills the rows of a connection list; [kind] tells the list it serves (1 is the
 * connection list of the kids app overview).
 */
class ConnectionViewProvider(val kind: Int, val context: Context) {

    /** A new, empty row. */
    fun createView(): ConnectionView = ConnectionView(context, null)

    /** Shows [connection] in [view]. */
    fun bindView(view: ConnectionView, connection: Connection) {
        view.setConnection(null, connection)
    }
}
