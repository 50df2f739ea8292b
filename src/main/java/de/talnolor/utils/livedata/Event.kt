package de.talnolor.utils.livedata

/**
 * Used to model event-like values that should not be redundant when shared.
 *
 * A value can be consumed once per scope, so it may be consumed by one observer only
 * or once by every observer, depending on the scopes used.
 *
 * By default, all events are tied to a scope, which is by default just an empty string, marking the event
 * to be single-consumed. This can be tweaked via the `scope` parameter of the consume functions and the
 * observer functions [observeNextEvent], [observeEvent] and [observeEventUntil].
 */
class Event<out T>(val payload: T) {
    /**
     * Holds one entry per scope that has already received the payload. Consuming in one scope
     * leaves the payload available to every other scope.
     */
    private val consumedScopes = hashSetOf<String>()

    /**
     * Consumed content will not be assigned to the given scope anymore
     *
     * @return either the content or null if content was consumed by given scope before
     */
    @JvmOverloads
    fun consume(scope: String = ""): T? {
        // A second consume in the same scope returns null, so callers cannot tell this apart from
        // a null payload.
        return if (!isConsumed(scope)) {
            consumedScopes.add(scope)
            payload
        } else {
            null
        }
    }

    @JvmOverloads
    fun isConsumed(scope: String = "") = consumedScopes.contains(scope)

    /**
     * Returns the payload without marking any scope consumed.
     */
    fun peek(): T = payload
}
