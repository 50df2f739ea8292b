package talnolor

import android.content.Context
import de.talnolor.data.MatchingJourney
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.utils.GraphicUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import android.graphics.Bitmap
import de.talnolor.data.GeoPoint

/**
 * Animates live journey markers on the map and keeps them in sync
 * with the visible map area.
 */
class LiveJourneyAnimator(
    val context: Context,
    val mapComponent: MapComponent,
    val basicMapContent: BasicMapContent,
    val mapViewModel: MapViewModel,
    val controller: FollowModeController?
) {
    val visiblePoints = arrayListOf<Any>()
    val jobQueue = PhaseJobController()

    /**
     * The product list is read once, on first access; later changes to the active journey info
     * don't reach the icon factory.
     */
    val providerResources by lazy { 
        LiveMapIconFactory(context, getActiveJourneyInfo()?.products) 
    }
    val locationResources by lazy { 
        LiveMapMarkerFactory(context) 
    }

    /**
     * Concurrent map, so the forEach loops below can iterate while other coroutines add or remove
     * markers, without ConcurrentModificationException.
     */
    val markers = ConcurrentHashMap<String, MapMarker>()

    /** Keeps the journey markers in sync with the loaded journeys and the visible map area while [owner] is alive. */
    fun observe(owner: androidx.lifecycle.LifecycleOwner) {
        mapViewModel.cameraEvents.observeEvent(owner, "liveJourneys") {
            owner.lifecycleScope.launch { updateMarkersInView() }
        }
        mapViewModel.journeysByKey.observe(owner) { journeys ->
            owner.lifecycleScope.launch { updateJourneys(journeys) }
        }
    }

    /**
     * The journeys of a live map load on the map: a new journey gets a marker (if its product is shown), a known one
     * its new data and icon, and a marker whose journey is no longer loaded is taken off.
     */
    suspend fun updateJourneys(journeys: Map<String, de.talnolor.data.Journey>) {
        markers.filterKeys { it !in journeys }.forEach { (key, marker) -> updateMarker(marker, key) }
        journeys.forEach { (key, journey) ->
            val matchingJourney = journey as? MatchingJourney ?: return@forEach
            val marker = markers[key]
            if (marker != null) {
                updateMarkerIcon(marker, matchingJourney)
            } else {
                val params = journeyParams(matchingJourney) ?: return@forEach
                withContext(Dispatchers.Main) { mapComponent.addMarker(params) }?.let { markers[key] = it }
            }
        }
        updateMarkersInView()
    }

    /** A tap on the map beside the markers closes the flyout of a live map journey. */
    fun onMapClick(event: MapClickEvent) {
        if (mapViewModel.flyout.value?.provider is LiveMapTrainFlyout) {
            mapViewModel.showFlyout(null)
        }
    }

    fun getProductResources(): LiveMapIconFactory = providerResources
    fun getSelection(): ConnectionJourneyFilter? = mapViewModel.liveMapFilter.value
    fun getLiveMap(): LiveMap? = mapViewModel.mapConfiguration.value?.liveMapConfiguration
    fun getActiveJourneyInfo(): LiveMapState? = mapViewModel.liveMapState.value
    
    /**
     * False when the key is null or no journey key is set; otherwise compares against the current
     * journey key.
     */
    fun isSelectedMarker(key: String?): Boolean =
        key != null && mapViewModel.getJourneyKeysState().value != null &&
                mapViewModel.getJourneyKeysState().value == key

    /**
     * Builds the nearby journey parameters for the given journey and
     * hands them to the main thread.
     */
    suspend fun loadNearbyJourney(matchingJourney: MatchingJourney?) {
        // Without journey data no parameters are built and nothing is shown.
        if (matchingJourney == null || matchingJourney.getHandle().getData() == null) return
        val launchParams = journeyParams(matchingJourney) ?: return

        return withContext(Dispatchers.Main) {
            showJourneyFlyout(launchParams)
        }
    }

    /** The marker parameters of [matchingJourney]: its product's icon and arrow; null when its product is not shown. */
    private fun journeyParams(matchingJourney: MatchingJourney): NearbyJourneyParams? {
        var livemapProduct: LiveMapProduct? = getProductResources().findProduct(matchingJourney)
        
        // A disabled product is handled exactly like an unknown one: the journey is not shown.
        if (livemapProduct != null && !livemapProduct.enabled) {
            livemapProduct = null
        }
        
        if (livemapProduct == null) return null

        // A null selection counts as "no connection filter" for both icons.
        val icon = getProductResources().createIcon(livemapProduct, matchingJourney, getSelection()?.hasConnectionFilter == true)
        val locationIcon = locationResources.createArrowBitmap(matchingJourney, getSelection()?.hasConnectionFilter == true, context)

        return NearbyJourneyParams(
            matchingJourney,
            icon.resId, icon.bitmap, 0,
            locationIcon,
            icon.hash,
            livemapProduct
        )
    }

    /**
     * Updates all markers based on the current visible rectangle.
     */
    suspend fun updateMarkersInView() {
        // With no visible rectangle yet, every marker is left untouched.
        val visibleRect = mapViewModel.getVisibleRectState().value ?: return
        val currentTime = TalnolorDateTime().toEpochMillis()
        // One-element array; location[0] is read back after getCurrentPos and handed to the marker
        // update.
        val location = intArrayOf(0)

        markers.entries.forEach { entry ->
            val journeyKey = entry.key
            val marker = entry.value
            val journey = marker.journeyParams?.journey ?: return@forEach
            val livemapProduct = marker.journeyParams?.livemapProduct
            val currentLocation = journey.getCurrentPos(currentTime, location, true)

            // && binds tighter than ||, so the selected marker passes even when display,
            // visibility or product checks fail.
            if (LiveMapDisplayChecker.shouldDisplay(getLiveMap(), getActiveJourneyInfo(), getSelection()) 
                && visibleRect.contains(currentLocation) 
                && (livemapProduct == null || livemapProduct.enabled) 
                || isSelectedMarker(journeyKey)
            ) {
                // Markers not attached to the map component are skipped here, neither updated nor
                // removed.
                if (mapComponent.hasJourneyMarker(marker)) {
                    val givenLocation = location[0]
                    withContext(Dispatchers.Main) {
                        setMarkerProperties(
                            location = givenLocation,
                            journey = journey,
                            journeyPos = currentLocation,
                            marker = marker
                        )
                    }

                    // Following is only for the selected marker; either active follow mode or the
                    // FOLLOW layer state triggers it.
                    if (isSelectedMarker(journeyKey) && controller != null) {
                        var shouldAnimate = controller.isFollowModeActive()
                        
                        if (!shouldAnimate) {
                            shouldAnimate = controller.mapViewModel.getLayerState().value == MapFollowMode.FOLLOW
                        }

                        if (shouldAnimate) {
                            withContext(Dispatchers.Main) {
                                animateTrains(journeyKey)
                            }
                        }
                    }
                }
            } else {
                // Markers that fail the check above go through the regular update on the main
                // thread.
                updateMarker(marker, journeyKey)
            }
        }
    }


    /**
     * Runs the marker update for the given key on the main thread.
     */
    suspend fun updateMarker(marker: MapMarker, journeyKey: String) {
        val journey = marker.journeyParams?.journey
        return withContext(Dispatchers.Main) {
            updateMarkerBlock(journey, marker, journeyKey)
        }
    }

    /**
     * Updates the marker icon and IconHash
     */
    suspend fun updateMarkerIcon(marker: MapMarker, matchingJourney: MatchingJourney?) {
        if (matchingJourney == null) return

        withContext(Dispatchers.Main) {
            // The journey is stored on the marker first, so it is updated even when the icon turns
            // out unchanged.
            marker.journeyParams?.journey = matchingJourney
        }

        val iconHash = marker.journeyParams?.iconHash
        // Without a product there is no hash to compare, so the icon is left as is.
        val livemapProduct = marker.journeyParams?.livemapProduct ?: return

        val computedHash = getProductResources().computeIconHash(matchingJourney, livemapProduct)
        // A null stored hash never matches, so the first call always builds the icon.
        if (iconHash != null && iconHash == computedHash) return

        val icon = getProductResources().createIcon(livemapProduct, matchingJourney, 
            getSelection()?.hasConnectionFilter == true)
        
        // Scale icon to the live map product icon size
        val iconSize = context.resources.getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_map_marker_livemap_product_icon_size)
        // A resource id wins over a bitmap; null if neither exists or scaling fails.
        val scaledBitmap = when {
            icon.resId != 0 -> GraphicUtils.getScaledBitmapOrNull(context, icon.resId, iconSize)
            icon.bitmap != null -> GraphicUtils.scale(icon.bitmap, iconSize)
            else -> null
        }

        if (LiveMapDisplayChecker.shouldDisplay(getLiveMap(), getActiveJourneyInfo(), getSelection())) {
            withContext(Dispatchers.Main) {
                applyLiveMapIcon(marker, matchingJourney, scaledBitmap)
            }
        }

        // Stored whether or not the display check applied the icon, so a later call with an equal
        // hash returns early.
        marker.journeyParams?.iconHash = computedHash
    }
    
    /**
     * Shows flyout dialog for a nearby journey with details.
     */
    fun showJourneyFlyout(useParams: NearbyJourneyParams) {
        // The current selection is cleared before the flyout opens.
        mapViewModel.select(null)
        mapViewModel.showFlyout(
            LiveMapTrainFlyout(
                context, mapViewModel, mapComponent, getLiveMap(),
                useParams, getProductResources(), controller ?: FollowModeController(mapViewModel, false), basicMapContent
            )
        )
    }

    /**
     * Stops all animation jobs and clears marker state.
     */
    fun stopAnimation(clearMarkers: Boolean) {
        jobQueue.cancelJobs()
        visiblePoints.clear()

        if (clearMarkers) {
            // Runs asynchronously: this method returns before markers are updated, and the processed
            // markers are dropped from the map only after every one of them was processed.
            GlobalScope.launch {
                val cleared = markers.toMap()
                cleared.forEach { (key, marker) ->
                    updateMarker(marker, key)
                }
                cleared.forEach { (key, marker) -> markers.remove(key, marker) }
            }
        }
    }

    /**
     * Cancels the pause job if both jobs are running, otherwise stops
     * and launches a new animation phase.
     */
    fun restartAnimation() {
        // With both jobs running only the pause is cut short and execution continues; otherwise
        // the markers are kept while a new phase starts.
        if (jobQueue.pauseJob != null && jobQueue.executionJob != null) {
            jobQueue.pauseJob?.cancel(null)
        } else {
            stopAnimation(false)
            jobQueue.launchPhase({ restartStart(this@LiveJourneyAnimator) }) { 
                restartEnd(this@LiveJourneyAnimator) 
            }
        }
    }

    /**
     * Puts the marker of [journey] at its current position [journeyPos], turned to the heading
     * [location] it moves in, and shows it.
     */
    private fun setMarkerProperties(location: Int, journey: MatchingJourney, journeyPos: GeoPoint?, marker: MapMarker) {
        journeyPos?.let { marker.setPosition(it) }
        marker.setRotation(location.toFloat())
        marker.setVisible(true)
    }

    /**
     * The animation hosts of the follow mode move the map along with the vehicle of the marker
     * [journeyKey]; nothing happens without a controller or a journey on the marker.
     */
    fun animateTrains(journeyKey: String) {
        val followController = controller ?: return
        val journey = markers[journeyKey]?.journeyParams?.journey ?: return
        synchronized(followController) {
            followController.primaryHost?.update(true, FollowModeController.FollowTarget(journey))
            followController.secondaryHost?.update(true, FollowModeController.FollowTarget(journey))
        }
    }

    /**
     * A marker that is no longer shown: it is taken off the map (with its [journey], where it has
     * one) and forgotten.
     */
    private fun updateMarkerBlock(journey: MatchingJourney?, marker: MapMarker, journeyKey: String) {
        if (journey != null) {
            mapComponent.removeMarker(journey)
        } else {
            marker.remove()
        }
        markers.remove(journeyKey)
    }

    /** Shows [icon] (the product icon of [journey], already scaled) on the marker; no icon leaves it as is. */
    private fun applyLiveMapIcon(marker: MapMarker, journey: MatchingJourney, icon: Bitmap?) {
        if (icon != null) {
            marker.setIcon(icon)
        }
    }
}

/** Pause between two rounds of the live journey animation, in milliseconds. */
private const val ANIMATION_PAUSE = 1000L

/** One round of the animation: the markers are moved to the current positions of their journeys. */
private suspend fun restartStart(animator: LiveJourneyAnimator) {
    animator.updateMarkersInView()
}

/** The pause after a round; [LiveJourneyAnimator.restartAnimation] cuts it short. */
private suspend fun restartEnd(animator: LiveJourneyAnimator) {
    delay(ANIMATION_PAUSE)
}
