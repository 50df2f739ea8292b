package talnolor

import android.app.Application
import android.content.Context
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.MapHintType
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.utils.TalnolorProductsUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.lifecycle.asFlow
import de.talnolor.data.MatchingJourney
import androidx.lifecycle.lifecycleScope

import kotlin.coroutines.coroutineContext
import de.talnolor.utils.isDeviceOnline

/**
 * Load journeys for the live map
 */
class LiveMapLoader(private val context: Context, internal val mapViewModel: MapViewModel) {

    private val loader = JourneyLoader()

    private var lifecycleOwner: androidx.lifecycle.LifecycleOwner? = null

    /** The live map is loaded in the scope of [owner] (the map screen's view) from now on. */
    fun start(owner: androidx.lifecycle.LifecycleOwner) {
        lifecycleOwner = owner
        // the loads read the live map filter by its value, which it only holds while it is observed
        mapViewModel.liveMapFilter.observe(owner) { }
    }

    /**
     * Loads the live map journeys again, and again after each request's period of positions; a refresh still running
     * is stopped first. The request needs the map's visible area, so the first load waits until the map reports it.
     */
    fun showLiveMap() {
        val owner = lifecycleOwner ?: return
        loader.reset()
        loader.track(owner.lifecycleScope.launch {
            mapViewModel.visibleRect.asFlow().first()
            while (isActive) {
                FetchLiveJourneysStartCoroutine(this@LiveMapLoader).start()
                delay(REFRESH_INTERVAL)
            }
        })
    }

    /**
     * Stops live map refresh job
     */
    fun refreshJourneys(clearProducts: Boolean) {
        // Resetting the loader cancels any refresh in flight; clearProducts additionally posts an
        // empty result so the map shows no journeys.
        loader.reset() // Stops all running refresh commands
        if (clearProducts) {
            mapViewModel.postSuccess(emptyMap())
        }
    }

    private fun getLiveMap(): LiveMap? {
        return mapViewModel.mapConfiguration.value?.liveMapConfiguration
    }

    /**
     * Loads the journeys for the livemap.
     */
    internal suspend fun fetchLiveMap(): List<MatchingJourney> {
        val request = TrainSearchRequest()
        // check if map is loaded
        val mapRegion =
            requireNotNull(mapViewModel.visibleRect.value, { return emptyList() }) // only works if we've retrieved the map first

        request.boundingBox = mapRegion
        request.maxTrains = 256
        request.setRequestTime(null, true)

        // Set the parameters for the request.
        val timeout = 30 * 1000
        val refreshInterval = 5 * 1000
        request.interval = timeout
        request.intervalStep = refreshInterval

        // Product filter
        var connectionJourneyFilter: ConnectionJourneyFilter? = mapViewModel.liveMapFilter.value

        // The product bits are only set if there is a filter without connection and journey filter
        if (connectionJourneyFilter != null && !connectionJourneyFilter.hasConnectionFilter && !connectionJourneyFilter.hasJourneyFilter) {

            // ORs the product bits of all enabled products; for example bits 1 and 4 give 5.
            var checkedProdBits = mapViewModel.liveMapState.value?.products.orEmpty().filter { it.enabled }
                .fold(0) { acc, product -> acc or product.prodBitsDecimal }

            // Without a known zoom level every product passes the minimum zoom check.
            val zoomLevel = mapViewModel.zoomLevel.value ?: Float.MAX_VALUE

            val minZoomProdBits = mapViewModel.liveMapState.value?.products.orEmpty().filter {
                zoomLevel >= it.minZoomlevel.toFloat() }.fold(0) { acc, product -> acc or product.prodBitsDecimal }

            // Apply zoom filter to enabled products
            checkedProdBits = checkedProdBits and minZoomProdBits

            // An empty product set is still sent; only the message tells the user to check the
            // filter.
            if (checkedProdBits == 0) {
                // Show error, but continue to load with empty prodBits
                mapViewModel.postMessage(R.string.haf_error_livemap_check_filter)
            }
            request.setProducts(TalnolorProductsUtils.getProductSetAsString(checkedProdBits))
        }

        // set the current zugPosMode
        request.zugPosMode = mapViewModel.liveMapState.value?.zugPosMode

        // Set the journey filter of the live map filter
        request.journeyFilter = mapViewModel.liveMapFilter.value?.journeyFilter

        // Set the connection filter of the live map filter
        request.connectionFilter = mapViewModel.liveMapFilter.value?.connectionFilter

        // Check for a station filter
        val hasStationFilter = (getLiveMap()?.stationFilter == true
                && (getLiveMap()?.stationFilterAsButton == false || mapViewModel.stationFilterActive.value == true)
                && mapViewModel.selectedLocation.value?.type == 1)
        // Set the station filter from the selected location
        request.stationFilter = (if (hasStationFilter) mapViewModel.selectedLocation.value else null)?.stationNumber?.toString()

        // Set the uicFilter from the live map configuration
        getLiveMap()?.uicFilter?.let { request.uicFilter = it }

        // Manipulate the MapViewModel status so we are able to display visual feedback to the user in the UI.
        if (!context.isDeviceOnline()) {
            // Print the notification of an offline device in the UI.
            if (!MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true)) {
                mapViewModel.postMessage(R.string.haf_error_code_DEVICE_OFFLINE)
            }
        } else {
            // Print the notification of an ongoing refresh loading process in the UI.
            mapViewModel.postMessage(
                R.string.haf_map_notification_livemap,
                MapHintType.LOADING_INDICATOR
            )
        }

        // Without a Job in the context, or once it is cancelled, no search is started and an empty
        // list results.
        val job = coroutineContext[Job] ?: return emptyList()
        return if (job.isActive) {
            val repository = HciJourneyRepository(context)
            val result = repository.search(request)
            result.getOrDefault(emptyList())
        } else {
            emptyList()
        }
    }

    private companion object {
        /** The period of positions a request asks for (its interval), after which the journeys are loaded again. */
        const val REFRESH_INTERVAL = 30 * 1000L
    }

}
