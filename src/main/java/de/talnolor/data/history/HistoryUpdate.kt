/*
 * Turns station revitalisation results into a name-to-location map and pushes that map into four
 * stores: the location history, the request-params history, the current connection request and the
 * departure request options. The public apply methods build the map with createRevitalizationMap
 * and then run applyRevitalizedMap. The two request-params variants also revitalize a request
 * passed in by the caller. allLocationForRevitalization collects locations from the same four
 * stores. revitalizeLocation and the connection-request retry block the calling thread with
 * runBlocking until LocationRevitalizationTask returns.
 */
package de.talnolor.data.history

import android.content.Context
import de.talnolor.data.TalnolorDataTypes.RevitalisationState
import de.talnolor.data.Location
import de.talnolor.utils.RequestParamsRevitalizer
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestHolder
import talnolor.DepartureRequestOptions
import talnolor.LocationRevitalizationTask
import talnolor.RequestOptions
import talnolor.StationRevitalisation
import kotlinx.coroutines.runBlocking

object HistoryUpdate {

    /**
     * Shared flag read by createRevitalizationMap for each entry; the synchronized accessors keep
     * reads and writes from different threads consistent.
     */
    @JvmStatic
    var isForceLocationUpdate = false
        @Synchronized get
        @Synchronized set

    @JvmStatic
    fun applyRevitalizedLocations(stationRevitalisations: List<StationRevitalisation>, forceUpdate: Boolean) {
        val map = createRevitalizationMap(stationRevitalisations)
        applyRevitalizedMap(map, forceUpdate)
    }

    @JvmStatic
    fun applyRevitalizedMap(revitalizedLocations: HashMap<String, Location?>, forceUpdate: Boolean) {
        val locationRevitalizer = SmartLocationRevitalizer()
        val paramsRevitalizer = RequestParamsRevitalizer()
        History.getLocationHistoryRepository().applyRevitalizedLocations(locationRevitalizer, revitalizedLocations, forceUpdate)
        History.getRequestParamsHistoryRepository().applyRevitalizedLocations(paramsRevitalizer, revitalizedLocations, forceUpdate)
        val connectionRequest = ConnectionRequestHolder.getConnectionRequest()
        // A null result resets the holder to an empty ConnectionRequest(null, null, null). A
        // different instance replaces the held request. The same instance is left in place without
        // a set call.
        var update = paramsRevitalizer.applyRevitalizedLocations(connectionRequest, revitalizedLocations, forceUpdate) as ConnectionRequest?
        if (update == null) {
            update = ConnectionRequest(null, null, null)
            ConnectionRequestHolder.setConnectionRequest(update)
        } else if (connectionRequest !== update) {
            ConnectionRequestHolder.setConnectionRequest(update)
        }
        val departureRequestOptions = DepartureRequestOptions.instance
        var requestOptions = departureRequestOptions.getRequestParams()
        // Same rule as for the connection request: null installs a fresh RequestOptions, and a
        // different instance replaces the stored one.
        val newRequestOptions = paramsRevitalizer.applyRevitalizedLocations(requestOptions, revitalizedLocations, forceUpdate) as RequestOptions?
        if (newRequestOptions == null) {
            requestOptions = RequestOptions()
            departureRequestOptions.setRequestParams(requestOptions)
        } else if (requestOptions !== newRequestOptions) {
            departureRequestOptions.setRequestParams(newRequestOptions)
        }
    }

    @JvmStatic
    fun applyRevitalizedConnectionRequestParams(stationRevitalisations: List<StationRevitalisation>, originalRequestParams: ConnectionRequest?, context: Context?): ConnectionRequest? {
        val revitalizedLocations = createRevitalizationMap(stationRevitalisations)
        applyRevitalizedMap(revitalizedLocations, false)
        val paramsRevitalizer = RequestParamsRevitalizer()
        val revitalizedRequestParams = paramsRevitalizer.applyRevitalizedLocations(originalRequestParams, revitalizedLocations, false) as ConnectionRequest?
        if (revitalizedRequestParams == null && context != null) {
            val retryRevitalizedLocations = HashMap<String, Location>()
            RequestParamsRevitalizer().extractLocations(originalRequestParams, retryRevitalizedLocations)
            // revitalizes the extracted locations and waits for the result
            val retryStationRevitalisations = runBlocking { LocationRevitalizationTask(context, retryRevitalizedLocations).run() }
            return applyRevitalizedConnectionRequestParams(retryStationRevitalisations, originalRequestParams, null)
        }
        return revitalizedRequestParams
    }

    @JvmStatic
    fun applyRevitalizedStationTableRequestParams(stationRevitalisations: List<StationRevitalisation>, originalRequestOptions: RequestOptions?): RequestOptions? {
        val revitalizedLocations = createRevitalizationMap(stationRevitalisations)
        applyRevitalizedMap(revitalizedLocations, false)
        val paramsRevitalizer = RequestParamsRevitalizer()
        return paramsRevitalizer.applyRevitalizedLocations(originalRequestOptions, revitalizedLocations, false) as RequestOptions?
    }

    @JvmStatic
    fun createRevitalizationMap(stationRevitalisations: List<StationRevitalisation>): HashMap<String, Location?> {
        val revitalizedLocations = HashMap<String, Location?>()
        stationRevitalisations.forEach {
            // For example, BROKEN "A" stores "A" to null, UPDATE "B" stores "B" to its new
            // location, and any other state is stored only while isForceLocationUpdate is true. A
            // later entry with the same name overwrites an earlier one.
            when (it.state) {
                RevitalisationState.BROKEN -> revitalizedLocations[it.name] = null
                RevitalisationState.UPDATE -> revitalizedLocations[it.name] = it.location
                else -> if (isForceLocationUpdate) revitalizedLocations[it.name] = it.location
            }
        }
        return revitalizedLocations
    }

    @JvmStatic
    val allLocationForRevitalization: Map<String, Location>
        get() {
            val locationRevitalizer = SmartLocationRevitalizer()
            val paramsRevitalizer = RequestParamsRevitalizer()
            // All sources write into one map in this order, so a later source overwrites an
            // earlier one with the same key.
            val locations = HashMap<String, Location>(History.getLocationHistoryRepository().extractLocations(locationRevitalizer))
            locations.putAll(History.getRequestParamsHistoryRepository().extractLocations(paramsRevitalizer))
            paramsRevitalizer.extractLocations(ConnectionRequestHolder.getConnectionRequest(), locations)
            paramsRevitalizer.extractLocations(DepartureRequestOptions.instance.getRequestParams(), locations)
            return locations
        }

    @JvmStatic
    fun revitalizeLocation(location: Location, context: Context, useOriginal: Boolean): Location? {
        val locationHistory = History.getLocationHistory()
        // A location that is not in the history is returned unchanged, and no revitalization task
        // is run.
        if (locationHistory.getItem(SmartLocation(location)) == null) {
            return location
        }

        val revitalizedLocationMap = HashMap<String, Location>()
        // The single-entry map is keyed by createKey, so the task revitalizes only this location.
        revitalizedLocationMap[location.createKey()] = location
        // revitalizes the location and waits for the result
        val stationRevitalisations = runBlocking { LocationRevitalizationTask(context, revitalizedLocationMap).run() }
        // An empty task result returns the input unchanged.
        if (stationRevitalisations.size == 0) {
            return location
        }

        applyRevitalizedLocations(stationRevitalisations, false)
        // useOriginal chooses which location is used to look up the updated history entry. The
        // result is the stored location, or null if no entry matches.
        val revitalizedLocation = if (!useOriginal) stationRevitalisations[0].location else location
        return locationHistory.getItem(SmartLocation(revitalizedLocation))?.data?.location
    }
}
