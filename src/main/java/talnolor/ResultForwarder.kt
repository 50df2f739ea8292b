/*
 * Callable that adds each received ticket record to the owner's store.
 */
package talnolor

internal class ResultForwarder(private val owner: ResultOwner) : (TicketRecord) -> Unit {
    override fun invoke(result: TicketRecord) {
        owner.ticketStore().add(result)
    }
}
