package talnolor

/**
 * Receives one result, e.g. a script URL for the ticket web page or the answer of a payment
 * service.
 */
fun interface ResultCallback3<T> {
    fun onResult(r: T)
}
