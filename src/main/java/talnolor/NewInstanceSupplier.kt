package talnolor

/**
 * Provide a new instance of [EventState].
 */
object NewInstanceSupplier : (TicketEvent) -> EventState {
    /**
     * Each event gets a fresh state; the event itself is not used.
     */
    override fun invoke(it: TicketEvent): EventState =
        EventState()
}
