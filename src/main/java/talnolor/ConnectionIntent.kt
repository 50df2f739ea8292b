/*
 * Holds a connection together with an optional error message and a suspend callback for refreshing
 * it.
 */
package talnolor

data class ConnectionIntent(val connection: Connection, val errorMessage: String?, val refresh: suspend (ConnectionIntent) -> Unit)
