/*
 * Suspending function that refreshes the stored connection from whatever source it is given,
 * passing null for both other arguments.
 */
package talnolor

class UpdateTariffsContinuation(private val connection: Connection) : suspend (ConnectionSource) -> Result<Any?> {

    override suspend fun invoke(source: ConnectionSource): Result<Any?> {
        return source.refreshConnection(connection, null, null)
    }
}
