package talnolor

import android.content.Context
import de.talnolor.utils.runBlockingCatchingInterruption

/**
 * Loads the one connection a request describes (e.g. the request of a connection push or of a deep link) by
 * reconstructing it on the server. Blocks the calling thread; a failure is thrown.
 */
object ConnectionLoader {
    @JvmStatic
    fun load(context: Context, request: ConnectionRequest): Connection =
        runBlockingCatchingInterruption {
            HciConnectionDataSource(context).reconstructConnection(request, false, null)
        }.getOrThrow()
}
