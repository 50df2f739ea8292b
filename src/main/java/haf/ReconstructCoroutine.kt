/*
 * Suspending Context extension that refreshes a connection through a new HciConnectionDataSource,
 * passing null for both other arguments.
 */
package haf

import android.content.Context
import talnolor.Connection
import talnolor.HciConnectionDataSource

suspend fun Context.reconstruct(connection: Connection): Result<*> {
    val source = HciConnectionDataSource(this)
    return source.refreshConnection(connection, null, null)
}
