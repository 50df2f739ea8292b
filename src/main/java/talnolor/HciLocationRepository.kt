/*
 * Turns location search parameters into HCI service requests, runs them on the IO dispatcher and
 * maps the replies to Location lists wrapped in Result. The suspend search first checks that the
 * device is online, then passes each parameter set through singleSearch and joins the lists in
 * order; the first failure ends the whole search. singleSearch picks exactly one request shape: a
 * geo-feature rectangle, a free-text query, a location match or stop search, rectangle frames, or
 * a ring around a location. Every execution builds a new executor from cacheMode and
 * recorderConfig, so a loadHistory call only affects requests sent after it.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRect
import de.talnolor.hci.model.HCIGeoRing
import de.talnolor.hci.model.HCIGeoSelection
import de.talnolor.hci.model.HCILocationField
import de.talnolor.hci.model.HCILocationFilter
import de.talnolor.hci.model.HCILocationFilterMode
import de.talnolor.hci.model.HCILocationFilterType
import de.talnolor.hci.model.HCILocationInput
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest
import de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos
import de.talnolor.hci.model.HCIServiceRequest_LocMatch
import de.talnolor.hci.model.HCIServiceRequest_LocSearch
import de.talnolor.net.hci.HciRecorder
import de.talnolor.utils.toFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedList
import de.talnolor.utils.isDeviceOnline
import de.talnolor.hci.model.HCIServiceRequestFrame
import talnolor.ErrorCode as RequestError

class HciLocationRepository(private val context: Context) : LocationRepository {
    /**
     * Stays null until loadHistory runs; it is then passed to every executor as its recorder.
     */
    private var recorderConfig: HciRecorder.FileNameGenerator? = null
    /**
     * Request mode for the executor; it starts at 1 until loadHistory replaces it.
     */
    private var cacheMode = 1

    /**
     * Neither argument is read: the mode always comes from the LOAD access mode, and the recorder
     * gets a fixed history file name.
     */
    override fun loadHistory(accessMode: HistoryStorage.AccessMode?, fileName: String?) {
        cacheMode = ServiceLocator.toPriorityValue(HistoryStorage.AccessMode.LOAD)
        recorderConfig = HciRecorder.FileNameGenerator("history_default_locations.json", false, "")
    }

    /**
     * Hands the vararg form to the interface's default implementation.
     */
    override fun search(vararg reqs: SearchRequestParams?): MutableList<Location> {
        return super.search(*reqs)
    }

    /**
     * A new executor is built per request, so it picks up the current cacheMode and
     * recorderConfig.
     */
    private suspend fun execute(request: HCIRequest): HCIResult {
        val requestExecutor = HciRequestExecutor(context)
        requestExecutor.requestMode = cacheMode
        requestExecutor.recorder = recorderConfig
        return requestExecutor.execute(request)
    }

    /**
     * A non-null result from toFailure is returned as is, before any request is sent; a null
     * result lets the search go on.
     */
    override suspend fun search(requests: Array<out SearchRequestParams>): Result<List<Location>> {
        RequestError(
            if (context.isDeviceOnline()) RequestError.Kind.NONE else RequestError.Kind.DEVICE_OFFLINE,
            null,
            null
        ).toFailure<List<Location>>()?.let {
            return it
        }
        val locations = ArrayList<Location>()
        for (request in requests) {
            singleSearch(request).onFailure {
                return Result.failure(it)
            }.onSuccess {
                // A lone result marked isToRefine is searched again, using a copy of the request
                // with that location filled in. For example, if a query matches one coarse place,
                // the matches from the second search are added instead of that place.
                if (it.size == 1 && it.first().isToRefine) {
                    val r = SearchRequestParams(request)
                    r.location = it.first()
                    singleSearch(r).onFailure { error ->
                        return Result.failure(error)
                    }.onSuccess {
                        locations.addAll(it)
                    }
                } else
                    locations.addAll(it)
            }
        }
        return Result.success(locations)
    }

    /**
     * Searches a rectangle built from the two bounding-box corners on a standard request and maps
     * the reply with false as the full-location flag.
     */
    suspend fun geoFeatureSearch(rp: SearchRequestParams): Result<List<Location>> {
        val client = HciConfigFactory.createStandardRequest(context)
        val req = HCIServiceRequest_GeoFeatureGeoPos().apply {
            geoSelect = HCIGeoSelection().apply {
                rect = GeoRect(rp.boundingBoxLL, rp.boundingBoxUR).toHciGeoRect()
            }
            // A maxResults of zero or less leaves the request's own maxResults untouched.
            if (rp.maxResults > 0) maxResults = rp.maxResults
        }

        val request = client.buildServiceRequest(req, HCIServiceMethod.GEO_FEATURE_GEO_POS)
        return withContext(Dispatchers.IO) {
            runCatching {
                TalnolorLocationMapper.collectLocations(execute(request), false)
            }
        }
    }

    /**
     * Branch order matters: a query wins over searchMode, and the bounding-box flag is checked
     * before the ring search that needs a location.
     */
    suspend fun singleSearch(rp: SearchRequestParams): Result<List<Location>> {
        if (rp.isGeoFeature) {
            return geoFeatureSearch(rp)
        }

        val client = HciConfigFactory.createLocalizedRequest(context)
        val request : HCIRequest
        // The flag starts from revitalize and stays that way except in the match or stop branch,
        // which sets it to false.
        var useFullLocation = rp.revitalize

        // A free-text query asks for POIs but not stops, filtered by the meta tags.
        if (rp.query != null) {
            val geostopReq = HCIServiceRequest_LocSearch()
            geostopReq.getPOIs = true
            geostopReq.getStops = false
            geostopReq.query = rp.query
            geostopReq.locFltrL.add(HCILocationFilter().apply {
                type = HCILocationFilterType.META
                value = TagListBuilder.buildFromMetaTagList(rp.metaTags)
            })
            request = client.buildServiceRequest(geostopReq, HCIServiceMethod.LOC_SEARCH)
        }

        else if (rp.searchMode == 0 && !rp.isBoundingBox) {
            // This branch runs for searchMode 0 without a bounding box: it matches against a given
            // location, or does a stop search when there is none.
            useFullLocation = false
            if (rp.location != null) {
                val geostopReq = HCIServiceRequest_LocMatch()
                geostopReq.input = HCILocationInput().apply {
                    // For example, locationField 200 gives D and 300 gives V; any other value,
                    // including 0, gives S.
                    field = when (rp.locationField) {
                        200 -> HCILocationField.D
                        300 -> HCILocationField.V
                        else -> HCILocationField.S
                    }
                    loc = rp.location!!.toHciLocation()
                    // A maxResults of zero or less falls back to the configured count, or 25 when
                    // it is not configured.
                    maxLoc = if (rp.maxResults > 0) rp.maxResults else AppConfig.instance.getInt("LOCATION_SEARCH_MAX_RESULT_COUNT", 25)
                    // With a filter value but no filter type, the filter uses type ATTRL; either
                    // way the filter includes the matching entries.
                    if (rp.filterValue != null) {
                        locFltrL.add(HCILocationFilter().apply {
                            type = if (rp.filterType != null) HCILocationFilterType.fromValue(
                                rp.filterType
                            ) else HCILocationFilterType.ATTRL
                            mode = HCILocationFilterMode.INC
                            value = rp.filterValue
                        })
                    }
                    // A productMask of 0 adds no product filter; a mask of 5 is sent as the string
                    // "5".
                    if (rp.productMask != 0) {
                        locFltrL.add(HCILocationFilter().apply {
                            type = HCILocationFilterType.PROD
                            mode = HCILocationFilterMode.INC
                            value = rp.productMask.toString() + ""
                        })
                    }
                }
                request = client.buildServiceRequest(geostopReq, HCIServiceMethod.LOC_MATCH)
                // The device position is attached only when the config flag (on by default) allows
                // it and a position exists; its accuracy is copied onto the coordinate.
                if (AppConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true) && rp.position != null) {
                    request.client.pos = rp.position!!.toHciCoord().apply {
                        acc = rp.accuracy
                    }
                }
            } else {
                val geostopReq = HCIServiceRequest_LocSearch()
                if (rp.maxResults > 0) geostopReq.maxLoc = rp.maxResults
                geostopReq.getPOIs = false
                geostopReq.getStops = true
                try {
                    // called reflectively, a missing setter is ignored
                    HCIServiceRequest_LocSearch::class.java.getMethod(
                        "setGetProducts",
                        Boolean::class.javaObjectType
                    ).invoke(geostopReq, true)
                } catch (_: Exception) {
                }
                request = client.buildServiceRequest(geostopReq, HCIServiceMethod.LOC_SEARCH)
            }
        }

        else if (rp.isBoundingBox) {
            // searchMode 4 adds the filtered frames, 2 adds one plain geo frame and 6 adds both;
            // any other mode adds no frames.
            val prodReqL = LinkedList<HCIServiceRequestFrame>()
            val geoRect = HCIGeoRect().apply {
                llCrd = HCICoord().apply {
                    x = rp.boundingBoxLL.longitudeE6
                    y = rp.boundingBoxLL.latitudeE6
                }
                urCrd = HCICoord().apply {
                    x = rp.boundingBoxUR.longitudeE6
                    y = rp.boundingBoxUR.latitudeE6
                }
            }

            // search mode 6 requests both kinds
            if (rp.searchMode == 4 || rp.searchMode == 6
            ) prodReqL.addAll(client.buildFilteredGeoFrames(null, geoRect, rp))
            if (rp.searchMode == 2 || rp.searchMode == 6
            ) prodReqL.add(LocationRequestBuilder.buildGeoFrame(null, geoRect, rp))

            // Only the rectangle branch copies the graph, subgraph and view indexes onto the
            // request.
            val combinedReq = client.buildRequestWithFrames(prodReqL)
            combinedReq.graphIdx = rp.graphIdx
            combinedReq.subGraphIdx = rp.subGraphIdx
            combinedReq.viewIdx = rp.viewIdx
            request = combinedReq
        }

        else {
            // This exception is thrown before the runCatching block, so callers see it as an
            // exception and not as a failed Result.
            if (rp.location == null) throw IllegalArgumentException("parameter may not be null")
            val prodReqL = LinkedList<HCIServiceRequestFrame>()
            val geoRing = HCIGeoRing().apply {
                // -1 stays as the radius unless maxDist is non-zero, and the location's accuracy
                // in meters goes onto the centre coordinate.
                maxDist = -1
                cCrd = rp.location!!.requireGeoPoint().toHciCoord().apply {
                    acc = rp.location!!.accuracyInMeters
                }
            }
            if (rp.maxDist != 0) geoRing.maxDist = rp.maxDist

            if (rp.searchMode == 4 || rp.searchMode == 6
            ) prodReqL.addAll(client.buildFilteredGeoFrames(geoRing, null, rp))
            if (rp.searchMode == 2 || rp.searchMode == 6
            ) prodReqL.add(LocationRequestBuilder.buildGeoFrame(geoRing, null, rp))

            request = client.buildRequestWithFrames(prodReqL)
        }

        // runCatching turns any exception from execute or from mapping the reply into a failed
        // Result.
        return withContext(Dispatchers.IO) {
            runCatching {
                val result = execute(request)
                // Unlike the geo-feature path, this maps the reply through the client's result
                // cache, using the useFullLocation flag set by the branch above.
                client.resultCache.collectLocations(result, useFullLocation)
            }
        }
    }
}
