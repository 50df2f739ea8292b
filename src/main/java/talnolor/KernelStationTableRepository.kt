/*
 * Implements StationTableRepository on the kernel library: createFilter answers every request with
 * a search-mode-impossible error, scrollDown falls back to the interface default, and scrollTo
 * runs inside runCatching, so any failure comes back as a Result.
 */
package talnolor

import android.content.Context
import de.talnolor.jni.HLibTalnolorKernel
import de.talnolor.utils.IconKeyProvider
import talnolor.ErrorCode as ErrorInfo

class KernelStationTableRepository(context: Context) : StationTableRepository {

    init {
        // The created provider is not stored; this class keeps no reference to it.
        IconKeyProvider(context)
    }

    override fun createFilter(options: RequestOptions) =
        ErrorInfo(ErrorInfo.Kind.REQUEST_SEARCHMODE_IMPOSSIBLE, null, null)

    override suspend fun scrollDown(
        list: ConnectionList,
        options: RequestOptions
    ): Result<ConnectionList> {
        return super.scrollDown(list, options)
    }

    override suspend fun scrollTo(
        options: RequestOptions,
        mode: HistoryStorage.AccessMode,
        wagonLink: String
    ): Result<ConnectionList> {
        // Any exception thrown inside is left for runCatching to turn into the returned
        // Result.
        return runCatching {
            HLibTalnolorKernel.getInstance()
            throw NullPointerException()
        }
    }

    /**
     * No station flow is offered, so callers always read null.
     */
    override val stations: ConnectionFlow<RequestOptions>? = null
}
