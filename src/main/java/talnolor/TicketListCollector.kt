/*
 * Builds the ticket overview list from the view model's storage by splitting it into expired and
 * remaining tickets, with the two comparators ordering each group by validFrom.
 */
package talnolor

import de.talnolor.ticketing.Ticket
import kotlinx.coroutines.CoroutineScope

class TicketListCollector(
    private val viewModel: TicketOverviewViewModel
) : suspend (CoroutineScope) -> List<Ticket> {

    override suspend fun invoke(scope: CoroutineScope): List<Ticket> {
        val expiredTickets = viewModel.storage.allTickets.filter { it.isExpired }
        // minus drops every ticket equal to an expired one and keeps the rest in storage order.
        val remainingTickets = viewModel.storage.allTickets.minus(expiredTickets)

        // Expired tickets come first; without the flag they are sorted newest first, the rest oldest first.
        val sortedTicketList =
            if (viewModel.useRemoteStorage) {
                // With remote storage, each group keeps the order it has in storage.
                expiredTickets.plus(remainingTickets)
            } else {
                expiredTickets.sortedWith(ValidFromDescComparator())
                    .plus(remainingTickets.sortedWith(ValidFromAscComparator()))
            }
        return sortedTicketList
    }

    class ValidFromDescComparator : Comparator<Ticket> {
        /**
         * The swapped arguments reverse the order, so a validFrom of 5 sorts before one of 3.
         */
        override fun compare(t1: Ticket, t2: Ticket) = compareValues(t2.validFrom, t1.validFrom)
    }

    class ValidFromAscComparator : Comparator<Ticket> {
        override fun compare(t1: Ticket, t2: Ticket) = compareValues(t1.validFrom, t2.validFrom)
    }
}
