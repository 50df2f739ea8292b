package talnolor

/**
 * An activity that hosts the ticket web shop; a [TicketWebFragment] registers its
 * [WebScreenCallback] while it is attached and clears it when detached.
 */
interface TicketingActivity {
    fun setCallback(callback: WebScreenCallback)

    fun clearCallback()
}
