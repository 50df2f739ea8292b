package talnolor

import android.view.ViewStub
import android.widget.TextView
import de.talnolor.android.R

/**
 * The header of the tariff list of a connection: the connection's departure and arrival location.
 * [connectionParams] is the request the connection was found with.
 */
class TariffConnectionsDecoder(
    private val connection: Connection,
    private val connectionParams: ConnectionRequest
) : TariffHeaderAdapter() {

    override fun attachStub(stub: ViewStub) {
        stub.layoutResource = R.layout.haf_tariff_header_connection
        val textView = stub.inflate().findViewById<TextView?>(R.id.text_tariff_header_connection)
        textView?.text = listOfNotNull(
            connection.departureStop?.location?.name,
            connection.arrivalStop?.location?.name
        ).joinToString(" – ")
    }
}
