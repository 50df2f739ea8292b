/*
 * Deferred action that, when invoked, asks the fetcher to fetch the stored ticket with the stored
 * context and passes the callback through.
 */
package talnolor

import android.content.Context
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher

class TicketFetchAction(
    private val fetcher: TicketFetcher,
    private val context: Context,
    private val ticket: Ticket,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        fetcher.fetch(context, ticket, callback)
    }
}
