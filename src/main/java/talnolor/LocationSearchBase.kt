/*
 * Runs a location search for a text query. onLocation marks the task busy, clears the old message,
 * builds a LocationRequest3 from the query, the position and the outer class's settings, and hands
 * it to the subclass's createRequest. The started task reports back through SearchResultListener,
 * which posts the kept LocationItems to resultsLiveData and any error or empty-result text to
 * resultLiveData, skipping both once cancelled. cancel stops the inner task as well as the
 * Request.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.LocationUtils
import talnolor.ErrorCode as ErrorInfo

/**
 * A [SearchTask] that searches for locations using a [LocationRequest3].
 */
abstract class LocationSearchBase(
    context: Context?,
    requestType: Int,
    detailed: Boolean,
    private val requestTag: String,
    private val requestSource: String
) :
    SearchTask(context, requestType, 1, true, detailed) {

    /**
     * The inner [Request] class used by [LocationSearchBase].
     *
     * @param resultListener The listener handed to each created [LocationItem]
     * @param maxResults The maximum number of results to request
     * @param searchEmptyResult Whether this request should set an error string if no match is found
     */
    abstract inner class LocationSearchRequest(
        private val resultListener: LocationItem.Listener,
        private val maxResults: Int,
        private val searchEmptyResult: Boolean
    ) : Request() {
        /**
         * Last task started by onLocation; cancel uses it to stop the search in progress.
         */
        private var currentRequest: SearchRequestTask? = null
        final override fun onLocation(query: String, pos: GeoPositioning?) {
            setBusy(true)

            // clear any previous message
            if (!isCancelled) {
                // Posting null removes an earlier error or empty-result text before the new search
                // runs.
                resultLiveData.postValue(null)
            }
            val request = Location(query)
            val detailedRequest = isDetailed
            // In detailed mode the query asks for type 1, and onResults then keeps only type-1
            // locations.
            request.type = if (detailedRequest) 1 else request.type

            val llr3 = LocationRequest3().apply {
                location = request
                position = pos?.point
                accuracyInMeters = LocationUtils.getAccuracyInMeters(pos)
                // Qualified receivers read the outer values, since LocationRequest3 has same-named
                // properties inside apply.
                maxResults = this@LocationSearchRequest.maxResults
                requestSource = this@LocationSearchBase.requestSource
                requestTag = this@LocationSearchBase.requestTag
            }
            currentRequest = createRequest(llr3).apply {
                setListener(SearchResultListener())
                start()
            }
        }

        /**
         * Creates the actual [SearchRequestTask] for this [Request].
         *
         * @param llr3 The [LocationRequest3] created from the query passed to [onLocation]
         * @return The created [SearchRequestTask]
         */
        abstract fun createRequest(llr3: LocationRequest3): SearchRequestTask
        final override fun cancel(): Boolean {
            // The result of the base cancel is returned whether or not a search task exists.
            val result = super.cancel()
            if (currentRequest != null) {
                currentRequest!!.cancel()
            }
            return result
        }

        inner class SearchResultListener : ResultListener {
            override fun onFinished() {
                setBusy(false)
            }

            override fun onCancel() {
                setBusy(false)
            }

            override fun onError(error: ErrorInfo) {
                // The error becomes display text via the context; busy is cleared even when the
                // request was cancelled.
                val error1 = ErrorMessageFormatter.formatErrorForOutput(
                    context,
                    error
                )
                if (!isCancelled) {
                    resultLiveData.postValue(error1)
                }
                setBusy(false)
            }

            override fun onResults(results: List<Location>) {
                val items = LocationItemList()
                var i: Int
                val locationCount = results.size
                var counter = 0
                i = 0
                while (i < locationCount) {
                    val location = results[i]
                    // Keeps every location when not detailed. Example: detailed results of types
                    // 1, 2, 1 give two items with indices 0 and 1.
                    val subrequest = !isDetailed || location.type == 1
                    if (subrequest) {
                        items.add(LocationItem(location, resultListener, counter++))
                    }
                    i++
                }
                if (!isCancelled) {
                    resultsLiveData.postValue(items)
                }
                // The empty text is shown only when enabled and nothing was kept; otherwise null
                // clears the message.
                val resultString =
                    if (searchEmptyResult && counter == 0) context.getString(R.string.haf_locationadapter_empty) else null
                if (!isCancelled) {
                    resultLiveData.postValue(resultString)
                }
            }
        }
    }
}
