/*
 * Runs connection searches, scrolling, partial searches and connection reconstruction against the
 * HCI service for the ConnectionSource interface. Each operation builds an HCIRequest, executes
 * it, passes the result through checkResult and loads it into a SearchResultConnections. The
 * public operations run inside runCatching, and the onFailure handler rethrows any throwable that
 * isCatchable rejects, so only accepted errors come back as a failed Result. startRecording sets
 * requestMode and recorder, which executeRequest copies into every executor it creates;
 * reconstructConnection creates its own executor without them.
 */
package talnolor

import android.content.Context
import android.util.Log
import de.talnolor.common.R
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.net.hci.HciRecorder
import talnolor.ErrorCode.Kind.CGI_FAIL
import talnolor.ErrorCode.Kind.DEVICE_OFFLINE
import talnolor.ErrorCode.Kind.NONE
import talnolor.ErrorCode.Kind.RESPONSE_EMPTY
import talnolor.ErrorCode.Kind.SCROLL_NOT_POSSIBLE
import talnolor.ErrorCode.Kind.SOT_RECONSTRUCTION_FAILED
import kotlinx.coroutines.Dispatchers
import talnolor.ErrorUtils.isExpectedError as isCatchable
import kotlinx.coroutines.withContext
import de.talnolor.utils.hciVersion
import de.talnolor.utils.isDeviceOnline

class HciConnectionDataSource(internal val context: Context) : ConnectionSource {
    // request mode handed to HciRequestExecutor, changed by startRecording
    private var requestMode: Int = 1
    /**
     * When true, checkResult only logs service errors, and the caller goes on to parse the failed
     * result as if it had succeeded.
     */
    var logErrors = false
    /**
     * Stays null until startRecording is called; executeRequest hands the current value to each
     * new executor.
     */
    var recorder: HciRecorder.FileNameGenerator? = null

    /**
     * Whether this source serves several requests of one search (several repositories share it); recordings then
     * get unique file names, so the requests do not overwrite each other's file.
     */
    var multiRequest = false

    override fun getStatus(): ErrorCode {
        // Only device connectivity is checked here; the message and detail fields are always null.
        return ErrorCode(if (context.isDeviceOnline()) NONE else DEVICE_OFFLINE, null, null)
    }

    override suspend fun search(request: ConnectionRequest): Result<ConnectionSearchResult> = runCatching {
        request.journey?.let {
            // The journey handle is replaced by its resolved form, and a resolve failure is thrown
            // into the surrounding runCatching.
            request.journey = JourneyHandleResolver(context, it).resolve(true).getOrThrow()
        }
        // A reconstruction key or storage id can fill in a missing endpoint: only the null side is
        // taken from the rebuilt connection, and an origin or destination already set is kept.
        if ((request.start == null || request.target == null) && (request.vnParameter != null || request.storageId != null)) {
            // A reconstruction made only to fill in endpoints never counts as a retry and has no
            // data bundle.
            val w = reconstructConnection(request, false, null).getOrThrow()
            if (request.start == null) {
                request.start = w.departureStop.location
            }
            if (request.target == null) {
                request.target = w.arrivalStop.location
            }
        }
        withContext(Dispatchers.IO) {
            // A null scroll context makes this a fresh search; scroll passes a forward or backward
            // context instead.
            val result = executeRequest(requestConfig.buildTripSearchRequest(request, null))
            checkResult(result)
            // Both applyResult flags are true here, while scroll sets them to later and !later.
            SearchResultConnections(request, ArrayList(), ArrayList(), false, false, null, null, null).apply { applyResult(result, true, true) }
        }
    }.onFailure { if (!isCatchable(it)) throw it }

    override suspend fun searchLater(connectionData: ConnectionSearchResult) = scroll(connectionData, true)

    override suspend fun searchEarlier(connectionData: ConnectionSearchResult) = scroll(connectionData, false)

    /**
     * The request is rebuilt from the connection's own reconstruction key, so any earlier search
     * parameters are not reused.
     */
    override suspend fun refreshConnection(
        connection: Connection,
        connDepTime: TalnolorDateTime?,
        searchBundle: DataView?,
    ) =
        ConnectionRequest.reconstructFromString(
            connection.reconstructionKey,
        ).let {
            connDepTime?.let { t -> it.setRequestTime(t, false) }
            // The retry flag is true exactly when a departure time was supplied and written into
            // the request.
            reconstructConnection(it, connDepTime != null, searchBundle)
        }

    /**
     * count and offset go into fetchConnections' minCount and maxCount, and backwards is true.
     */
    override suspend fun searchEarlierArrival(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ) = fetchConnections(count, offset, start, request, true)

    /**
     * This is the same call as searchEarlierArrival, except that backwards is false.
     */
    override suspend fun searchLaterDeparture(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ) = fetchConnections(count, offset, start, request, false)

    /**
     * A fresh executor is built for each request, so a later startRecording affects only requests
     * issued after it.
     */
    internal suspend fun executeRequest(request: HCIRequest): HCIResult =
        HciRequestExecutor(context).also {
            it.requestMode = requestMode
            it.recorder = recorder
        }.execute(request)

    /**
     * Built once per instance; every search, scroll and partial search shares this builder.
     */
    internal val requestConfig = TripSearchRequestBuilder(
        hciVersion,
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigFactory.createAuthentication(),
        HciConfigFactory.createConfiguration(),
        HciConfigFactory.createClient(context),
        HciConfigFactory.loadOptionHandlers(context),
    )

    internal fun checkResult(result: HCIResult) {
        // Only the first service result's error is checked; with an empty svcResL, getError
        // receives a null error.
        HciConverters.getError(result, result.svcResL.firstOrNull()?.err)?.also {
            if (logErrors) {
                // the error is tolerated in this mode
                Log.w("HciConnectionDataSource", (it.message ?: it.code).toString())
            } else {
                // The exception ends the enclosing runCatching, and isCatchable then decides
                // whether it becomes a failed Result or propagates.
                throw ServiceException(it)
            }
        }
    }

    /**
     * Returns only the first connection of the partial search; if request is null, the request is
     * rebuilt from the connection's reconstruction key.
     */
    private suspend fun fetchConnections(
        minCount: Int,
        maxCount: Int,
        connection: Connection,
        request: ConnectionRequest?,
        backwards: Boolean,
    ): Result<Connection> = runCatching {
        val requestData = request ?: ConnectionRequest.reconstructFromString(connection.reconstructionKey)
        val result = executeRequest(
            requestConfig.buildPartialSearchRequest(
                requestData,
                connection,
                minCount,
                backwards,
                maxCount,
            ),
        )
        checkResult(result)
        // An empty response is reported as CGI_FAIL with the SYNC_INVALID message rather than as
        // an empty result.
        SearchResultConnections(requestData, ArrayList(), ArrayList(), false, false, null, null, null).apply { applyResult(result, false, false) }
            .takeIf { it.connectionCount > 0 }?.getConnection(0)
            ?: throw ServiceException(
                CGI_FAIL,
                context.getString(R.string.haf_error_code_SYNC_INVALID),
            )
    }.onFailure { if (!isCatchable(it)) throw it }

    /**
     * A new reconstruction builder is created on every call, unlike the shared requestConfig, and
     * no thread switch to Dispatchers.IO is made here.
     */
    suspend fun reconstructConnection(request: ConnectionRequest, retry: Boolean, bundle: DataView?): Result<Connection> = runCatching {
        val requestBuilder = TalnolorReconstructionRequestBuilder(
            hciVersion,
            context.resources.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context),
        )
        val hciRequest = requestBuilder.createRequest(request, retry, bundle)

        // This executor receives neither requestMode nor recorder, so reconstructions are not
        // recorded or replayed.
        val result = HciRequestExecutor(context).execute(hciRequest)
        checkResult(result)
        val connection = SearchResultConnections(request, ArrayList(), ArrayList(), false, false, null, null, null).apply { applyResult(result, false, false) }
            .takeIf { it.connectionCount > 0 }?.getConnection(0) ?: throw ServiceException(RESPONSE_EMPTY, "")
        // A connection that comes back without any sections is treated as a failed reconstruction,
        // not as a valid result.
        if (connection.sectionCount == 0) {
            throw ServiceException(SOT_RECONSTRUCTION_FAILED, "H890")
        }
        connection
    }.onFailure { if (!isCatchable(it)) throw it }

    private suspend fun scroll(connectionData: ConnectionSearchResult, later: Boolean): Result<SearchResultConnections> = runCatching {
        // Only SearchResultConnections can be scrolled; any other ConnectionSearchResult fails with
        // IllegalStateException.
        val data = connectionData as? SearchResultConnections
            ?: throw IllegalStateException("incompatible connection data for scrolling")
        // The lambda throws by itself, so a failed check raises ServiceException with
        // SCROLL_NOT_POSSIBLE instead of IllegalStateException.
        check(if (later) data.canScrollLater() else data.canScrollEarlier()) {
            throw ServiceException(SCROLL_NOT_POSSIBLE, "Scrolling not possible")
        }
        withContext(Dispatchers.IO) {
            // Scrolling reuses the original request parameters and adds only the direction's
            // paging context.
            val result = executeRequest(requestConfig.buildTripSearchRequest(data.requestParams, if (later) data.forwardContext else data.backwardContext))
            checkResult(result)
            // The copy constructor keeps the original data intact, and the new page is merged into
            // the copy.
            SearchResultConnections(data).apply { applyResult(result, later, !later) }
        }
    }.onFailure { if (!isCatchable(it)) throw it }

    override fun startRecording(mode: HistoryStorage.AccessMode, filename: String) {
        // Mode numbers handed to HciRequestExecutor: 1 for NONE, 2 for STORE, 3 for LOAD.
        requestMode = when (mode) {
            HistoryStorage.AccessMode.NONE -> 1
            HistoryStorage.AccessMode.STORE -> 2
            HistoryStorage.AccessMode.LOAD -> 3
        }
        // multiRequest is read only at this moment, so it must be set before startRecording for
        // file names to be made unique.
        recorder = HciRecorder.FileNameGenerator(filename, multiRequest, "")
    }
}
