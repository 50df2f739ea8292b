package talnolor

import android.content.DialogInterface
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * The confirm button of the dialog that says from which stop a connection is subscribed: opens the
 * interval push settings for the connection of the result.
 */
class SubscribeConfirmListener(
    private val screen: ConnectionDetailsScreen,
    private val result: ConnectionSearchResult,
    private val connection: Connection
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        screen.openIntervalPushSettings(connection, result)
    }
}
