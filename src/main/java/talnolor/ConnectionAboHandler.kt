package talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.utils.HafaslibUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import talnolor.ConnectionListActions.LoadMode

/**
 * Offers centralized interface for searching connections.
 *
 * Operates by restoring or searching for a target connection
 * and calling a [ConnectionResultCallback] when found one
 * or when it could not be found.
 *
 */
class ConnectionAboHandler {
    private val context: Context
    private val useAltKey: Boolean
    private var searchService: SearchRequestWrapper? = null
    private var listener: ConnectionResultCallback? = null
    private val connection: Connection?
    private val checksum: String?
    private val reqParams: ConnectionRequest?
    private var detailListener: ConnectionDetailListener? = null
    private var searchListener: ConnectionSearchListener? = null
    private val hasReconstructionKey: Boolean
    private var repetitionState: TalnolorDateTime? = null

    /**
     * Create new instance attempting to identify previously selected connection.
     *
     * @param context usual context
     * @param holder holder of searched connection
     */
    constructor(context: Context, holder: ConnectionDataHolder) {
        this.context = context
        useAltKey = false
        connection = holder.connection
        reqParams = holder.reqParams
        checksum = connection?.checksum
        hasReconstructionKey = connection != null && !connection.getReconstructionKey().isNullOrEmpty()
    }

    /**
     * Create new instance attempting to identify connection provided with push abo.
     *
     * @param context usual context
     * @param abo push abo containing searched connection
     */
    constructor(context: Context, abo: ConnectionPushAbo) {
        this.context = context
        useAltKey = true
        connection = abo.connection
        checksum = abo.checksumAnyDay
        reqParams = abo.reqParams
        if (abo.isRepetitionSet) {
            hasReconstructionKey = true
            // A repeating abo is always restored by reconstruction, using the reference time
            // computed from the abo.
            repetitionState = PushAboActions(abo, null).computeReferenceTime()
        } else {
            // Without a repetition the connection must be present, because this non-null assertion
            // fails when the abo has none.
            hasReconstructionKey = !TextUtils.isEmpty(connection!!.getReconstructionKey())
        }
    }

    /**
     * Initiates process of trying to restore the provided connection,
     *
     * The listeners are removed upon receiving the connection.
     *
     * @param listener callback notified when the connection
     *                 was found or could not be found
     */
    fun start(listener: ConnectionResultCallback) {
        this.listener = listener
        searchService = SearchRequestWrapper(
            if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
                KernelConnectionDataSource(context)
            } else {
                HciConnectionDataSource(context)
            },
            reqParams
        )
        // Reconstruction is tried first; searchOrFinish only runs now when no key exists,
        // otherwise only after a failed restore.
        if (hasReconstructionKey) {
            detailListener = ConnectionDetailListener()
            searchService?.addListener(detailListener)
            // The values are captured before launching so the coroutine does not read fields that
            // may change later.
            val service = searchService!!
            val targetConnection = connection!!
            val referenceTime = repetitionState
            GlobalScope.launch {
                service.restoreConnection(targetConnection, referenceTime)
            }
        } else {
            searchOrFinish()
        }
    }

    /**
     * A search without a checksum could never match a candidate, so the callback is told at once
     * that nothing was found.
     */
    private fun searchOrFinish() {
        if (!TextUtils.isEmpty(checksum)) {
            searchListener = ConnectionSearchListener()
            searchService?.addListener(searchListener)
            searchService?.search()
        } else {
            listener?.onNotFound()
        }
    }

    /**
     * Stops the lookup: the callback is not told about its outcome any more.
     */
    fun cancel() {
        searchService?.removeListener(detailListener)
        searchService?.removeListener(searchListener)
        listener = null
    }

    interface ConnectionResultCallback {
        /**
         * Called upon finding the connection.
         */
        fun onConnectionSelected(connection: Connection, reqParams: ConnectionRequest?)

        /**
         * Called when the connection could not be found.
         */
        fun onNotFound()
    }

    private inner class ConnectionDetailListener : ConnectionRequestCallback() {
        /**
         * The detail listener is removed only when a result callback is present, so without one
         * the result is dropped and the listener stays registered.
         */
        override fun updateConnection(connection: Connection, cl: ConnectionSearchResult?) {
            if (listener != null) {
                searchService?.removeListener(detailListener)
                listener?.onConnectionSelected(connection, reqParams)
            }
        }

        /**
         * A failed restore falls back to the checksum search.
         */
        override fun onError(error: ErrorCode) {
            searchService?.removeListener(detailListener)
            searchOrFinish()
        }
    }

    private inner class ConnectionSearchListener : ConnectionRequestCallback() {
        override fun requestLoadFor(mode: LoadMode, cl: ConnectionSearchResult?) {
            if (mode == LoadMode.SEARCH && cl != null && !TextUtils.isEmpty(checksum)) {
                for (candidate in HafaslibUtils.connections(cl)) {
                    // Push abos compare the alternative checksum, and holder-based instances
                    // compare the regular one, matching how each constructor got its checksum.
                    val s = if (useAltKey) candidate.category else candidate.checksum
                    if (checksum == s && listener != null) {
                        searchService?.removeListener(searchListener)
                        listener?.onConnectionSelected(candidate, reqParams)
                        return
                    }
                }
            }
            // Any result that is not a matching SEARCH result counts as not found, and the search
            // listener stays registered in that case.
            listener?.onNotFound()
        }

        override fun onError(error: ErrorCode) {
            listener?.onNotFound()
        }
    }
}
