package talnolor

import android.content.Context
import de.talnolor.jni.HLibTalnolorKernel

/**
 * Searches connections offline, with the timetable kernel on the device. The kernel is not part of
 * this build ([HLibTalnolorKernel] is not available), so every search fails with the kernel's error
 * and the status reports offline requests as unsupported.
 */
class KernelConnectionDataSource(private val context: Context) : ConnectionSource {

    override fun getStatus(): ErrorCode {
        return ErrorCode(ErrorCode.Kind.REQUEST_UNSUPPORTED, null, null)
    }

    override suspend fun search(request: ConnectionRequest): Result<ConnectionSearchResult> = withKernel()

    override suspend fun searchLater(connectionData: ConnectionSearchResult): Result<ConnectionSearchResult> = withKernel()

    override suspend fun searchEarlier(connectionData: ConnectionSearchResult): Result<ConnectionSearchResult> = withKernel()

    override suspend fun refreshConnection(
        connection: Connection,
        connDepTime: TalnolorDateTime?,
        searchBundle: DataView?,
    ): Result<Connection> = withKernel()

    override suspend fun searchEarlierArrival(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ): Result<Connection> = withKernel()

    override suspend fun searchLaterDeparture(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ): Result<Connection> = withKernel()

    /** Kernel searches are not recorded. */
    override fun startRecording(mode: HistoryStorage.AccessMode, filename: String) {
    }

    /** Asks for the kernel, which fails; the failure is the result. */
    private fun <T> withKernel(): Result<T> = runCatching {
        HLibTalnolorKernel.getInstance()
        throw IllegalStateException("TALNOLOR kernel not available")
    }
}
