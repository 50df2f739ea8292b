/*
 * Coroutine body that writes into the shared holder the URL's hciMethod query parameter, else its
 * host, else an empty string; the !! throws if no request is logged under the entry's file name.
 */
package talnolor

import android.net.Uri
import de.talnolor.utils.logger.RequestLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class HciMethodLookupCoroutine(private val owner: RequestLogAdapter.LogFileEntry, private val hciMethodHolder: Ref.ObjectRef<String>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uri = Uri.parse(RequestLogger.getInstance().getRequest(owner.filename)!!.url)
        hciMethodHolder.element = uri.getQueryParameter("hciMethod") ?: uri.host ?: ""
    }
}
