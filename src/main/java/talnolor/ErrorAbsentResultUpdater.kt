/*
 * Ignores the ticket record it receives and only makes the flag recompute.
 */
package talnolor

internal class ErrorAbsentResultUpdater(private val flag: ErrorAbsentFlag) : (TicketRecord?) -> Unit {

   override fun invoke(record: TicketRecord?) = flag.recompute()

}
