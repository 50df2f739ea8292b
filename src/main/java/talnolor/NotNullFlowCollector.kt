/*
 * Forwards a value to upstream only when it is not null and drops null values silently.
 */
package talnolor

class NotNullFlowCollector<T>(private val upstream: SuspendAction<T>) : SuspendAction<T> {

    override suspend fun run(value: T) {
        when {
            value !== null -> upstream.run(value)
            else -> { }
        }
    }
}
