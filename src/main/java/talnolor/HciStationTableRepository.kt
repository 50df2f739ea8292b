package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.net.hci.HciRecorder
import de.talnolor.utils.hciVersion
import de.talnolor.utils.isDeviceOnline
import de.talnolor.utils.toFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import talnolor.ErrorCode as ErrorInfo
import kotlin.Result as Outcome

/**
 * Departure and arrival boards from the journey-planner server (its StationBoard method).
 */
class HciStationTableRepository(private val context: Context) : StationTableRepository {

    /** The server is the only source, so there is no offline data to switch to. */
    override val stations: ConnectionFlow<RequestOptions>? = null

    /** The server serves every search mode. */
    override fun createFilter(options: RequestOptions): ErrorInfo? = null

    /**
     * Loads the board at the options' station and time. With [mode] STORE the answer is recorded
     * under [wagonLink] as file name, with LOAD the recorded answer is read instead of asking the
     * server.
     */
    override suspend fun scrollTo(
        options: RequestOptions,
        mode: HistoryStorage.AccessMode,
        wagonLink: String
    ): Outcome<ConnectionList> {
        if (mode != HistoryStorage.AccessMode.LOAD && !context.isDeviceOnline()) {
            return ErrorInfo.Kind.DEVICE_OFFLINE.toFailure()
        }
        val builder = StationBoardRequestBuilder(
            hciVersion,
            context.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context)
        )
        val request = builder.buildStationBoardRequest(options, options.requestTime)
        val executor = HciRequestExecutor(context)
        executor.requestMode = ServiceLocator.toPriorityValue(mode)
        if (wagonLink.isNotEmpty()) {
            executor.recorder = HciRecorder.FileNameGenerator(wagonLink, false, "")
        }
        val board = withContext(Dispatchers.IO) {
            runCatching { StationBoardResult(options, executor.execute(request)) }
        }.getOrElse { return Outcome.failure(it) }
        // An answer that carries a server error is a failure, not an empty board.
        board.error?.toFailure<ConnectionList>()?.let { return it }
        return Outcome.success(board)
    }
}
