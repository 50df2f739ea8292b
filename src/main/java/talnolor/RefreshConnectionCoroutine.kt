/*
 * Suspending shorthand that refreshes a connection with both further arguments null.
 */
package talnolor

suspend fun ConnectionSource.refreshConnection(connection: Connection): Result<*> {
    return refreshConnection(connection, null, null)
}
