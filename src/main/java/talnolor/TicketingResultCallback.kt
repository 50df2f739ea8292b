package talnolor

/**
 * Receives one result, e.g. a script URL for the ticket web page or the answer of a payment
 * service.
 */
fun interface TicketingResultCallback<T> {
    fun onResult(result: T)
}
