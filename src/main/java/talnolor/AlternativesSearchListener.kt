package talnolor

import de.talnolor.data.ConnectionPushAbo

/**
 * Prepares the alternatives search of a repeating connection abo once its connection has been looked
 * up again: the search starts from the request the connection was found with (or, when it was not
 * found, from the abo's own request), set to the abo's reference time; then [callback] is told.
 */
class AlternativesSearchListener(
    private val actions: PushAboActions,
    private val callback: PushAboActions.Callback,
) : ConnectionAboHandler.ConnectionResultCallback {

    override fun onConnectionSelected(connection: Connection, reqParams: ConnectionRequest?) {
        prepare(reqParams)
    }

    override fun onNotFound() {
        prepare(null)
    }

    private fun prepare(foundRequest: ConnectionRequest?) {
        val request = foundRequest ?: (actions.abo as ConnectionPushAbo).reqParams
        actions.requestParams = ConnectionRequest(request)
        actions.cancelPendingRequest()
        callback.onDone()
    }
}
