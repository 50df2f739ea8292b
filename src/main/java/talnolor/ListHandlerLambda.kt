/*
 * Wraps a ListHandler as a function, passing each received list to handle.
 */
package talnolor

class ListHandlerLambda(val handler: ListHandler) : (List<Any?>) -> Unit {
    override fun invoke(message: List<Any?>) = handler.handle(message)
}
