package talnolor

import android.content.Context
import de.talnolor.ticketing.TicketEosConnector

/**
 * Keeps the ticketing connector of the app, or null when there is none.
 */
object TicketConnectorHolder {
    private var applicationContext: Context? = null
    private var connector: TicketEosConnector? = null

    @JvmStatic
    fun init(context: Context, connector: TicketEosConnector?) {
        applicationContext = context.applicationContext
        this.connector = connector
    }
}
