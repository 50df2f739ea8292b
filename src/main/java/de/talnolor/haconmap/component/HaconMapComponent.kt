/*
 * Implements a map component as a fragment that wraps a MapView. Markers, shapes and tile layers
 * are held in "delayed" collections until the view exists and in "added" collections once they are
 * on it; GeoJSON geometries need the view already. onCreateView builds the view and registers a
 * MapReadyListener, whose first global layout calls setUpMap. setUpMap moves every delayed item
 * onto the view, applies a saved position or a pending camera event, and then marks the map
 * loaded. Marking it loaded drains the runnables queued by runWhenMapIsLoaded on a main-looper
 * handler, while the camera state is saved in onPause and restored in onResume.
 */
package de.talnolor.haconmap.component

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.data.MatchingJourney
import de.talnolor.haconmap.R
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapCircle
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.maps.MapType
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.MemoryLeakFragmentCounter
import talnolor.CameraChangeListenerApi
import talnolor.CameraEventSource as CameraEvent2
import talnolor.launch
import talnolor.CameraEventWrapper
import talnolor.CenteredCameraEvent
import talnolor.GeoJsonOverlay
import talnolor.JourneyMarker
import talnolor.JsonSerializers
import talnolor.LocationMarker
import talnolor.LocationOverlay
import talnolor.MapClickListenerApi
import talnolor.MapLineShape
import talnolor.MapLongClickListenerApi
import talnolor.MapObjectAdapterBase
import talnolor.MapObjectComponent
import talnolor.MapOverlay
import talnolor.MapShapeAdapter
import talnolor.MapShapeComponentAdapter
import talnolor.MarkerClickListenerApi
import talnolor.MarkerMapEntry
import talnolor.SimpleLocationOverlay
import talnolor.TileCoverage
import talnolor.MapTileProviderBase
import talnolor.MapTileProvider
import talnolor.TileOverlay
import talnolor.ProviderTileSource
import talnolor.ZIndexTranslator
import talnolor.ZoomCameraEvent
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min
import de.talnolor.utils.postOnHandlerAndWait

class HaconMapComponent : Fragment(), MapComponent {

    /**
     * Each instance registers with the leak counter as soon as it is constructed, before any
     * lifecycle call.
     */
    init {
        MemoryLeakFragmentCounter.instance.add(this)
    }

    var callback: MapEventCallback? = null
    /**
     * Preferred target for adjustBounds when the map center leaves maxBoundingBox; if it is null,
     * adjustBounds falls back to maxBoundingBox itself.
     */
    private var initialBoundingBox: GeoRect? = null
    /**
     * Handed to every ZoomCameraEvent built by zoom() and checked against the view center by
     * adjustBounds.
     */
    private var maxBoundingBox: GeoRect? = null

    /* Helper */
    var mapView: MapView? = null
    /**
     * The view's transform, taken in onCreateView; its rotation holds the negated bearing, since
     * moveCamera writes rotation = -bearing and cameraParameters saves -rotation.
     */
    private var mapHelper: TileCoverage? = null
    /**
     * Shapes (lines) take z-indices from this translator, and removeShapeFromDelayedMap frees
     * their used indices here.
     */
    private val zIndexTranslator = ZIndexTranslator(1000.0f)
    /**
     * GeoJSON geometries use their own translator, so their z-indices are kept apart from those of
     * lines; nothing frees indices from it.
     */
    private val geometriesZIndexTranslator = ZIndexTranslator(500.0f)

    /* States */
    @Volatile
    private var isMapInitialized: Boolean = false
    /**
     * Becomes true in notifyMapLoaded; decides whether runWhenMapIsLoaded posts a runnable at once
     * or queues it.
     */
    private var mapLoaded: Boolean = false
    private var isTiltGestureEnabled: Boolean = false
    private var isRotationGestureEnabled: Boolean = false
    private var isMyLocationEnabled: Boolean = true
    /**
     * While true, moveCamera drops any event that arrives while the user is touching the map.
     */
    private var blockingCameraInteraction: Boolean = true // Camera Position Animation Lock

    /* MapComponent Layer */
    private var mapMode: MapMode? = null

    /**
     * Location markers keyed by buildLocationID; addMarker looks in both this map and the delayed
     * one, so a given ID is built once.
     */
    private val addedMarkerMapLocations = HashMap<String, MarkerMapEntry>()
    private val delayedMarkerMapLocations = HashMap<String, MarkerMapEntry>()
    /**
     * Journey markers are keyed by journey name concatenated with the handle data, the same key
     * that removeMarker(MatchingJourney) builds.
     */
    private val addedMarkerMapJourneys = HashMap<String, MarkerMapEntry>()
    private val delayedMarkerMapJourneys = HashMap<String, MarkerMapEntry>()

    /**
     * Shapes are keyed by the MapShape itself, so a shape equal to one already present is ignored
     * by addShape.
     */
    private val addedMapObjects = HashMap<MapShape, MapObjectAdapterBase>()
    private val delayedMapObjects = HashMap<MapShape, MapObjectAdapterBase>()

    /**
     * For each MapData, the LocationParams it contributed; removeMapData walks this list to
     * withdraw those markers permanently.
     */
    val addedMapDataLocations = HashMap<MapData, MutableList<LocationParams>>()
    /**
     * Only MapData that brought at least one shape gets an entry here, whereas addMapData always
     * adds an entry to addedMapDataLocations.
     */
    private val addedMapDataLines = HashMap<MapData, MutableList<MapShape>>()

    /**
     * Tile providers requested before the view existed; addLayer's contains check keeps each one
     * in the list only once.
     */
    private val delayedTileOverlayMap = LinkedList<TileUrlProvider>()
    private val addedTileOverlayMap = HashMap<TileUrlProvider, TileOverlay>()

    private val addedGeometryOverlays = HashMap<MapGeometry, GeoJsonOverlay>()

    /* MyLocation Layer */
    private var myLocationOverlay: LocationOverlay? = null

    /* Camera parameters */
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    /**
     * Camera bundle saved in onPause; onResume and setUpMap reapply it, but only when no camera
     * event is pending.
     */
    private var cameraPosition: Bundle? = null
    /**
     * Camera event that arrived before the map was ready; cleared once a launched event has been
     * applied.
     */
    private var cameraEvent: CameraEvent2? = null

    /**
     * Only one camera animation runs at a time: each moveCamera that gets past its guards cancels
     * the previous job.
     */
    private var currentCameraJob: Job? = null

    /* Listener */
    private var mapReadyCallback: MapReadyListener? = null

    override fun isBlockingCameraInteraction(): Boolean = blockingCameraInteraction

    /* Event queue */
    private val mapLoadedRunnables = mutableListOf<Runnable>()
    private val mapHandler = Handler(Looper.getMainLooper())

    /**
     * The settings go into a new arguments bundle that replaces any earlier one; onCreate reads
     * them back through requireArguments, so arguments must be set before the fragment is created.
     */
    override fun configure(configuration: MapConfiguration) {
        // Persist map states in fragment arguments
        val args = Bundle().apply {
            putBoolean("de.talnolor.android.arguments.ROTATION_ENABLED", configuration.isRotationEnabled)
            putBoolean("de.talnolor.android.arguments.TILT_ENABLED", configuration.isTiltEnabled)
        }

        arguments = args
    }

    /**
     * A repeat add of the same location raises the existing marker's hit count, appends the new
     * params to it and returns that same marker; removeMarker lowers the count again.
     */
    override fun addMarker(params: LocationParams): MapMarker {
        val locationID = buildLocationID(params.location)

        if (addedMarkerMapLocations.containsKey(locationID)) {
            val marker = addedMarkerMapLocations[locationID]!!
            marker.addHitCount()
            addMoreLocationParams(params, marker)
            return marker
        }

        if (delayedMarkerMapLocations.containsKey(locationID)) {
            val marker = delayedMarkerMapLocations[locationID]!!
            marker.addHitCount()
            addMoreLocationParams(params, marker)
            return marker
        }

        // An explicit bitmap wins over a resource ID; a resource of 0 means no resource, and the
        // marker is then built with a null icon.
        val iconBmp: Bitmap? = when {
            params.bitmap != null -> params.bitmap
            params.resource != 0 -> GraphicUtils.getBitmapOrNull(requireContext(), params.resource)
            else -> null
        }

        val marker = LocationMarker(params, iconBmp, this).apply {
            val anchorRelative = params.anchor
            setAnchor(anchorRelative.x, anchorRelative.y)
        }

        // The local copy lets the null check hold. With a view, the marker is drawn at once and a
        // redraw is requested; without one, it waits in the delayed map for setUpMap.
        val mapView = mapView
        if (mapView != null) {
            marker.addToMap(requireContext(), mapView)
            addedMarkerMapLocations[locationID] = marker
            invalidate()
        } else {
            delayedMarkerMapLocations[locationID] = marker
        }

        return marker
    }

    /**
     * Unlike location markers, a repeated journey returns the existing marker without any hit
     * count, so a single removeMarker removes it.
     */
    override fun addMarker(params: NearbyJourneyParams): MapMarker {
        val journey = params.journey
        val id = journey.name + journey.handle.data

        if (addedMarkerMapJourneys.containsKey(id)) {
            return addedMarkerMapJourneys[id]!!
        }

        if (delayedMarkerMapJourneys.containsKey(id)) {
            return delayedMarkerMapJourneys[id]!!
        }

        val size = requireContext().resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size)

        // The icon is required and scaled to the product-icon dimension; with neither a bitmap nor
        // a resource, the call throws IllegalArgumentException.
        val iconBmp = when {
            params.bitmap != null -> GraphicUtils.scale(params.bitmap, size)
            params.resource != 0 -> GraphicUtils.getScaledBitmapOrNull(requireContext(), params.resource, size)
            else -> null
        } ?: throw IllegalArgumentException("NearbyJourneyParams must define an icon")

        // The arrow is optional and is used at its own size, without scaling.
        val arrowBmp = when {
            params.bitmapArrow != null -> params.bitmapArrow
            params.resourceArrow != 0 -> GraphicUtils.getBitmapOrNull(requireContext(), params.resourceArrow)
            else -> null
        }

        val marker = JourneyMarker(params, iconBmp, arrowBmp, this).apply {
            setAnchor(0.5f, 0.5f)
        }

        val mapView = mapView
        if (mapView != null) {
            marker.addToMap(requireContext(), mapView)
            addedMarkerMapJourneys[id] = marker
            invalidate()
        } else {
            delayedMarkerMapJourneys[id] = marker
        }

        return marker
    }

    /**
     * Public removal is non-permanent and passes no params, so hit count, persistence and MapData
     * membership still decide whether the marker stays.
     */
    override fun removeMarker(location: Location) {
        removeMarker(location, false, null)
    }

    /**
     * The marker is dropped from both maps, but a redraw is requested only when it had actually
     * been on the view.
     */
    override fun removeMarker(journey: MatchingJourney) {
        val id = journey.name + journey.handle.data

        removeMarkerFromMarkerMap(id, delayedMarkerMapJourneys)
        if (removeMarkerFromMarkerMap(id, addedMarkerMapJourneys)) {
            invalidate()
        }
    }

    /**
     * Only MapLine and MapCircle are turned into map objects; any other MapShape subtype falls
     * through to null and is ignored.
     */
    override fun addShape(shape: MapShape) {

        if (addedMapObjects.containsKey(shape) || delayedMapObjects.containsKey(shape)) {
            return
        }

        val shapeComponent = if (shape is MapLine) {
            makeMapLine(shape)
        } else if (shape is MapCircle) {
            makeMapCircle(shape)
        } else {
            null
        }

        if (shapeComponent != null) {
            val mapView = mapView
            if (mapView != null) {
                shapeComponent.build(requireContext(), mapView)
                addedMapObjects[shape] = shapeComponent
                invalidate()
            } else {
                delayedMapObjects[shape] = shapeComponent
            }
        }
    }

    /**
     * Same pattern as journey removal: both maps are cleaned, and a redraw happens only if the
     * shape was on the view.
     */
    override fun removeShape(shape: MapShape) {
        removeShapeFromDelayedMap(shape, delayedMapObjects)
        if (removeShapeFromDelayedMap(shape, addedMapObjects)) {
            invalidate()
        }
    }

    /**
     * The locations list is copied at this moment. Each location goes through addMarker, so
     * markers shared with other callers gain a hit, and each is flagged as belonging to map data.
     */
    override fun addMapData(data: MapData) {
        val locationPosList = LinkedList(data.locations)

        locationPosList.forEach { addMarker(it).setInMapData(true) }

        addedMapDataLocations[data] = locationPosList

        val lines = LinkedList(data.mapShapes)
        lines.forEach { addShape(it) }

        if (lines.isNotEmpty()) {
            addedMapDataLines[data] = lines
        }
    }

    override fun hasMapData(data: MapData): Boolean {
        return addedMapDataLines.containsKey(data) || addedMapDataLocations.containsKey(data)
    }

    /**
     * Markers are removed with isPermanent true, which clears their map-data flag before the
     * hit-count check; shapes are removed unconditionally.
     */
    override fun removeMapData(data: MapData) {
        addedMapDataLocations[data]?.let { locationParams ->
            locationParams.forEach { removeMarker(it.location, true, it) }
            addedMapDataLocations.remove(data)
        }

        addedMapDataLines[data]?.let { lines ->
            lines.forEach { removeShape(it) }
            addedMapDataLines.remove(data)
        }
    }

    override fun hasJourneyMarker(marker: MapMarker): Boolean {
        return addedMarkerMapJourneys.containsValue(marker) || delayedMarkerMapJourneys.containsValue(marker)
    }

    /**
     * Unlike markers, geometries are never delayed: calling this before onCreateView throws. A
     * null zIndex on the geometry is translated as 0.
     */
    override fun addMapGeometry(geometry: MapGeometry) {
        val mapView = this.mapView ?: throw IllegalStateException("Map is not ready")
        val overlay = GeoJsonOverlay(geometry).apply {
            zIndex = geometriesZIndexTranslator.translate(geometry.zIndex ?: 0)
        }
        addedGeometryOverlays[geometry] = overlay
        mapView.layers.add(overlay)
    }

    override fun removeMapGeometry(geometry: MapGeometry) {
        val overlay = addedGeometryOverlays.remove(geometry)
        if (overlay != null) {
            mapView!!.layers.remove(overlay)
        }
    }

    /**
     * Reads the current locations of each registered MapData, not the copies stored in
     * addedMapDataLocations. LABELED entries are skipped, and a location shared by two MapData
     * appears twice.
     */
    override fun getAddedLocations(): List<Location> {
        val output = mutableListOf<Location>()

        addedMapDataLocations.keys.forEach { mapData ->
            mapData.locations.forEach { params ->
                if (params.type == LocationParamsType.LABELED) {
                    return@forEach
                }
                output.add(params.location)
            }
        }

        return output
    }

    /**
     * Every zoom request carries the current maxBoundingBox, which the event receives along with
     * the builder.
     */
    override fun zoom(builder: ZoomPositionBuilder) {
        moveCamera(ZoomCameraEvent(builder, maxBoundingBox), null)
    }

    /**
     * Tears everything down in stages: stop the location overlay, mark each entry invalid and pull
     * it off the layers, release it through the regular remove paths, then empty every collection.
     */
    override fun clear() {
        // Disable GPS Overlay
        myLocationOverlay?.let { overlay ->
            overlay.stopUpdates()
            mapView?.layers?.remove(overlay)
        }

        // location marker
        delayedMarkerMapLocations.forEach { it.value.markInvalid() }
        // The snapshot lets removeMarker change the real maps while this loop runs. It starts with
        // the delayed entries and then takes the added ones, which have already been removed from
        // the layers.
        val updatedLocations = HashMap<String, MarkerMapEntry>(delayedMarkerMapLocations)
        addedMarkerMapLocations.forEach { (key, value) ->
            value.markInvalid()
            mapView?.layers?.remove(value.overlay)
            updatedLocations[key] = value
        }
        // The public removal is non-permanent, so entries kept alive by hit count or persistence
        // survive it; the clear() calls below drop them anyway.
        updatedLocations.forEach { removeMarker(it.value.locationParams.location) }
        updatedLocations.clear()

        // journey marker
        delayedMarkerMapJourneys.forEach { it.value.markInvalid() }
        addedMarkerMapJourneys.forEach { (key, value) ->
            value.markInvalid()
            mapView?.layers?.remove(value.overlay)
            updatedLocations[key] = value
        }
        // updatedLocations was emptied above and now holds only journey entries.
        updatedLocations.forEach { removeMarker(it.value.journeyParams.journey) }

        delayedMapObjects.forEach { it.value.markInvalid() }
        val updatedLines = mutableListOf<MapShape>()
        // Keys are copied because removeShape removes from addedMapObjects during the loop.
        updatedLines.addAll(addedMapObjects.keys)
        addedMapObjects.forEach {
            mapView?.layers?.remove(it.value.overlay)
            it.value.markInvalid()
        }
        updatedLines.forEach { removeShape(it) }

        // Both queued and live tile providers go through removeLayer, so live ones are disabled
        // and their overlays released.
        val updatedTiles = mutableListOf<TileUrlProvider>()
        updatedTiles.addAll(delayedTileOverlayMap)
        updatedTiles.addAll(addedTileOverlayMap.keys)

        updatedTiles.forEach {
            removeLayer(it)
        }

        addedMarkerMapLocations.clear()
        delayedMarkerMapLocations.clear()
        addedMarkerMapJourneys.clear()
        delayedMarkerMapJourneys.clear()
        delayedMapObjects.clear()
        addedMapObjects.clear()
        delayedTileOverlayMap.clear()
        addedTileOverlayMap.clear()
        // Geometry overlays are taken off the layers before their map is cleared, since no remove
        // path handles them here.
        addedGeometryOverlays.values.forEach { mapView?.layers?.remove(it) }
        addedGeometryOverlays.clear()
        addedMapDataLocations.clear()
        addedMapDataLines.clear()
    }

    /**
     * The mode is stored even when there is no view yet. setUpMap reapplies it with !!, so a mode
     * must be set before the first layout.
     */
    override fun setMapMode(mapMode: MapMode) {
        this.mapMode = mapMode
        /* The background layer is only shown for map types other than EMPTY. */
        mapView?.apply {
            layers.background.visible = mapMode.mapType != MapType.EMPTY
            postInvalidate()
        }
    }

    /**
     * Applied only after load, and only when it lowers the zoom. For example, a maximum of 15 with
     * a current zoom of 17 sets 15, while a maximum of 0 or below is ignored.
     */
    override fun setMaxZoomLevel(maxZoomLevel: Float) {
        runWhenMapIsLoaded { applyMaxZoomLevel(maxZoomLevel) }
    }

    /**
     * Raises the zoom only when the current zoom is below the minimum; toInt truncates the
     * fraction, so 12.7 is applied as 12.
     */
    override fun setMinZoomLevel(minZoomLevel: Float) {
        runWhenMapIsLoaded {
            mapView?.let {
                if (minZoomLevel > it.getCurrentZoom(true)) {
                    it.setZoom(minZoomLevel.toInt(), true)
                }
            }
        }
    }

    /**
     * The values are always stored, because setUpMap and the saved camera bundle use them. On the
     * view they become margins, and the cast needs the view's layout params to be
     * FrameLayout.LayoutParams.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
        val mapView = mapView ?: return
        val lp = mapView.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(left, top, right, bottom)
        mapView.layoutParams = lp
    }

    /**
     * The bounds check waits for the map to load, so a box set early is enforced once the first
     * camera is in place.
     */
    override fun setMaxBoundingBox(maxBoundingBox: GeoRect?) {
        this.maxBoundingBox = maxBoundingBox
        runWhenMapIsLoaded { adjustBounds() }
    }

    override fun setInitialBoundingBox(initialBoundingBox: GeoRect?) {
        this.initialBoundingBox = initialBoundingBox
    }

    /**
     * The callback is also forwarded to a MapReadyListener that already exists, so onMapReady
     * reaches the newest callback.
     */
    override fun setMapCallback(callback: MapEventCallback?) {
        this.callback = callback
        mapReadyCallback?.callback = callback
    }

    /**
     * myLocationOverlay exists only after setUpMap, so calling this earlier throws. Both modes act
     * only while location is active, and other modes do nothing.
     */
    override fun setBearingUpdateMode(mode: BearingUpdateMode) {
        val myLocationOverlay: LocationOverlay = myLocationOverlay!!
        when (mode) {
            BearingUpdateMode.REGULAR -> {
                if (myLocationOverlay.locationActive) {
                    // REGULAR replaces the registration: it first deregisters, then registers with
                    // the value 50 only if the MAP_MYLOCATION_CUSTOM_ROTATION flag is on (on by
                    // default).
                    myLocationOverlay.bearingProvider.deregisterListener(myLocationOverlay.locationListener)
                    if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
                        myLocationOverlay.bearingProvider.registerListener(myLocationOverlay.locationListener, null, 50L)
                    }
                }
            }
            BearingUpdateMode.ACTIVE_COMPASS -> {
                if (myLocationOverlay.locationActive) {
                    myLocationOverlay.bearingProvider.registerListener(myLocationOverlay.locationListener, null, -1L)
                }
            }
            else -> { }
        }
    }

    override fun setBlockingCameraInteraction(lockCameraInteraction: Boolean) {
        blockingCameraInteraction = lockCameraInteraction
    }

    override fun setAlternateMyLocationIcon(iconId: Int, backgroundColorId: Int) {
        // Not yet supported
    }

    override fun setIndoorEnabled(indoorEnabled: Boolean) {
        // Not yet supported
    }

    override fun getMaxBoundingBox(): GeoRect? {
        return maxBoundingBox
    }

    /**
     * Before the view exists, the provider is queued once. Afterwards, a provider that is not yet
     * live gets an overlay, is added to the layers and is enabled; a provider that is already
     * queued or live is ignored.
     */
    override fun addLayer(tileUrlProvider: TileUrlProvider) {
        val mapView = mapView
        if (mapView == null && !delayedTileOverlayMap.contains(tileUrlProvider)) {
            delayedTileOverlayMap.add(tileUrlProvider)
        } else if (mapView != null && !addedTileOverlayMap.containsKey(tileUrlProvider)) {
            val tilesOverlayOnline = createTilesOverlay(tileUrlProvider)
            mapView.layers.add(tilesOverlayOnline)
            addedTileOverlayMap[tileUrlProvider] = tilesOverlayOnline
            tileUrlProvider.setEnabled(true)
            invalidate()
        }
    }

    /**
     * The overlay is rebuilt in place by releasing and reinitializing it; queued providers are
     * left untouched, since createTilesOverlay reads them later anyway.
     */
    override fun updateLayer(tileUrlProvider: TileUrlProvider) {
        if (addedTileOverlayMap.containsKey(tileUrlProvider)) {
            val overlay = addedTileOverlayMap[tileUrlProvider]
            overlay?.release()
            overlay?.initialize()
            invalidate()
        }
    }

    /**
     * The overlay is taken off the layers and the provider disabled on the calling thread; the
     * overlay's release then runs on a new background thread.
     */
    override fun removeLayer(tileUrlProvider: TileUrlProvider) {
        if (delayedTileOverlayMap.contains(tileUrlProvider)) {
            delayedTileOverlayMap.remove(tileUrlProvider)
        }

        if (addedTileOverlayMap.containsKey(tileUrlProvider)) {
            val overlay = addedTileOverlayMap[tileUrlProvider]
            mapView?.let {
                it.layers.remove(overlay)
            }

            addedTileOverlayMap.remove(tileUrlProvider)
            tileUrlProvider.setEnabled(false)
            invalidate()

            val thread = Thread { overlay?.release() }
            thread.start()
        }
    }

    /**
     * Projects the four view corners and takes the minimum and maximum of their latitudes and
     * longitudes, so a rotated map still yields a box that encloses everything shown. Returns [min
     * corner, max corner], or null when there is no view, a corner projects to null, or projection
     * throws.
     */
    fun getBounds(): Array<GeoPoint>? {
        val mapView = mapView ?: return null

        try {
            val projection = mapView.projection
            val geoPointTopLeft = projection.fromPixels(0f, 0f)
            val geoPointTopRight = projection.fromPixels(mapView.width.toFloat(), 0f)
            val geoPointBottomRight = projection.fromPixels(mapView.width.toFloat(), mapView.height.toFloat())
            val geoPointBottomLeft = projection.fromPixels(0f, mapView.height.toFloat())

            if (geoPointTopLeft != null &&
                geoPointTopRight != null &&
                geoPointBottomRight != null &&
                geoPointBottomLeft != null) {
                val minLat = min(min(min(geoPointTopLeft.latitude, geoPointTopRight.latitude), geoPointBottomRight.latitude), geoPointBottomLeft.latitude)
                val maxLat = max(max(max(geoPointTopLeft.latitude, geoPointTopRight.latitude), geoPointBottomRight.latitude), geoPointBottomLeft.latitude)
                val minLng = min(min(min(geoPointTopLeft.longitude, geoPointTopRight.longitude), geoPointBottomRight.longitude), geoPointBottomLeft.longitude)
                val maxLng = max(max(max(geoPointTopLeft.longitude, geoPointTopRight.longitude), geoPointBottomRight.longitude), geoPointBottomLeft.longitude)

                return arrayOf(GeoPoint(minLat, minLng), GeoPoint(maxLat, maxLng))
            }

        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Reads the gesture flags that configure wrote; requireArguments throws if no arguments were
     * set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore map states from fragment arguments
        val args = requireArguments()
        isTiltGestureEnabled = args.getBoolean("de.talnolor.android.arguments.TILT_ENABLED")
        isRotationGestureEnabled = args.getBoolean("de.talnolor.android.arguments.ROTATION_ENABLED")
    }

    /**
     * The view is created only once and mapView is only nulled in releaseMapView, so when the
     * fragment's view is recreated the same MapView, with its layers and listeners, is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (this.mapView == null) {
            val mapView = MapView(requireContext())
            this.mapView = mapView
            // Make sure the map view is ready for interaction
            mapReadyCallback = MapReadyListener(mapView, callback, this).also { listener ->
                mapView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }

            mapHelper = mapView.transform

            mapView.setOnCameraChangeListener(CameraChangeListener())
            val mapClickListener = MapClickListener()
            mapView.setOnMapClickListener(mapClickListener)
            mapView.setOnMapLongClickListener(mapClickListener)
            mapView.setOnMarkerClickListener(MarkerClickListener())
            mapView.setOnGeometryClickListener { geometrySelectedBehavior -> onGeometryClick(geometrySelectedBehavior) }
        }

        return this.mapView
    }

    /**
     * The view is detached from its parent here, so the retained MapView can be attached to a new
     * container on the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Remove OnGlobalLayoutListener
        val mapView = mapView!!
        mapView.viewTreeObserver.removeOnGlobalLayoutListener(mapReadyCallback)
        mapView.parent?.let { (it as ViewGroup).removeView(mapView) }
    }

    /**
     * Location updates follow start and stop only while my-location is enabled; before setUpMap
     * there is no overlay and nothing happens.
     */
    override fun onStart() {
        super.onStart()

        myLocationOverlay?.let {
            if (isMyLocationEnabled) {
                it.startUpdates()
            }
        }
    }

    /**
     * A pending camera event takes priority, so the saved position is reapplied only when no event
     * is waiting.
     */
    override fun onResume() {
        super.onResume()

        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, null)
        }
    }

    /**
     * cameraParameters is empty while the map isn't ready; skipping empty bundles keeps the last
     * good position.
     */
    override fun onPause() {
        super.onPause()

        val position = cameraParameters
        if (!position.isEmpty) {
            cameraPosition = position
        }
    }

    override fun onStop() {
        super.onStop()

        myLocationOverlay?.let {
            if (isMyLocationEnabled) {
                it.stopUpdates()
            }
        }
    }

    /**
     * Clears all layers first, then runs releaseMapView on the main handler and waits for it, so
     * the view is released before onDestroy returns.
     */
    override fun onDestroy() {
        // remove all map layers and clear memory
        clear()

        postOnHandlerAndWait(mapHandler) { releaseMapView() }
    }

    override fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    /**
     * Once the map is loaded, the runnable is posted to the main handler; before that, it is
     * queued until notifyMapLoaded drains the queue.
     */
    override fun runWhenMapIsLoaded(runnable: Runnable) {
        synchronized(mapLoadedRunnables) {
            if (mapLoaded) {
                mapHandler.post(runnable)
            } else {
                mapLoadedRunnables.add(runnable)
            }
        }
    }

    override fun setTiltEnabled(tiltEnabled: Boolean) {
        isTiltGestureEnabled = false
    }

    override fun isTiltEnabled(): Boolean {
        return isTiltGestureEnabled
    }

    /**
     * The flag is kept for setUpMap, which reapplies it; the view is updated at once when it
     * exists.
     */
    override fun setRotationEnabled(rotationEnabled: Boolean) {
        isRotationGestureEnabled = rotationEnabled
        mapView?.setRotationEnabled(rotationEnabled)
    }

    override fun isRotationEnabled(): Boolean {
        return isRotationGestureEnabled
    }

    /**
     * Only the flag changes; it takes effect at the next onStart/onStop or in setUpMap.
     */
    override fun setMyLocationEnabled(enabled: Boolean) {
        isMyLocationEnabled = enabled
    }

    /**
     * Returns 0 before the view exists.
     */
    override fun getZoomLevel(): Float {
        val mapView = mapView
        return if (mapView != null) {
            mapView.getCurrentZoom(true).toFloat()
        } else {
            0.0f
        }
    }

    override fun getCenter(): GeoPoint? {
        return mapView?.center
    }

    override fun getMapFragment(): Fragment {
        return this
    }

    /**
     * Both projections need the view and throw before onCreateView.
     */
    override fun toPixels(point: GeoPoint, reuse: Point): Point {
        return mapView!!.projection.toPixels(point, reuse)
    }

    override fun fromPixels(x: Float, y: Float): GeoPoint {
        return mapView!!.projection.fromPixels(x, y)
    }

    override fun getMapMode(): MapMode? {
        return mapMode
    }

    /**
     * A delayed entry is always dropped. An added entry stays unless it is not persistent, not in
     * map data and its hit count is 0 or less. For example, with a hit count of 2, the first
     * removal leaves 1 and keeps the marker, and the second removes it.
     */
    private fun removeMarker(location: Location, isPermanent: Boolean, params: LocationParams?) {
        val id = buildLocationID(location)

        val entryDelayed = delayedMarkerMapLocations[id]
        if (entryDelayed != null) {
            if (isPermanent) {
                entryDelayed.inMapData = false
            }
            entryDelayed.removeHitCount()
            val delayedMarker = entryDelayed.overlay
            if (delayedMarker != null) {
                mapView!!.layers.remove(delayedMarker)
            }
            removeMoreLocationParams(params, entryDelayed)
            delayedMarkerMapLocations.remove(id)
        }
        val entry = addedMarkerMapLocations[id]
        if (entry != null) {
            if (isPermanent) {
                entry.inMapData = false
            }
            entry.removeHitCount()
            removeMoreLocationParams(params, entry)
            if (!entry.isPersistent && !entry.inMapData && entry.hitCount <= 0) {
                val marker = entry.overlay
                if (marker != null) {
                    mapView!!.layers.remove(marker)
                }
                addedMarkerMapLocations.remove(id)
            }
            invalidate()
        }
    }

    /**
     * Coalesces redraws: while drawPending is set, further calls do not post another invalidate,
     * and nothing is posted when the view is missing or not attached.
     */
    fun invalidate() {
        val mapView = mapView
        if (mapView == null || !mapView.isAttachedToWindow) {
            return
        }

        if (!mapView.drawPending) {
            mapView.drawPending = true
            mapView.postInvalidate()
        }
    }

    companion object {
        /** Releases the component's map view (see the instance method). */
        @JvmStatic
        fun releaseMapView(component: HaconMapComponent) {
            component.releaseMapView()
        }
    }

    /**
     * Drops queued runnables and any pending handler messages so nothing runs against the released
     * view, detaches the camera listener and forgets the view. super.onDestroy is called here, so
     * the fragment's own onDestroy is completed by this method.
     */
    private fun releaseMapView() {
        mapLoadedRunnables.clear()
        mapHandler.removeCallbacksAndMessages(null)
        mapLoaded = false

        mapView?.setOnCameraChangeListener(null)

        mapView = null

        super.onDestroy()
        isMapInitialized = false
    }

    /**
     * When the center lies outside maxBoundingBox, zooms with animation and no padding to the
     * initial box, or to the maximum box if no initial box is set.
     */
    private fun adjustBounds() {
        val mapView = mapView
        if (mapView != null && !GeoUtils.isPointInRect(mapView.center, maxBoundingBox)) {
            val rect = initialBoundingBox ?: maxBoundingBox
            zoom(ZoomPositionBuilder().setBoundsValue(*rect!!.toArray()).setIsAnimated(true).setPadding(0))
        }
    }

    /**
     * Resets rotation on the transform at once, then animates to the same center and zoom with
     * bearing and tilt 0; nothing moves if the view has no center.
     */
    override fun resetViewport() {
        mapHelper!!.run {
            rotation = 0f
            needsRecompute = true
        }

        val center = mapView!!.center ?: return

        moveCamera(
            CenteredCameraEvent(center,
                ZoomPositionBuilder()
                    .setZoomValue(mapView!!.getCurrentZoom(true).toFloat())
                    .setBearingValue(0f)
                    .setTiltValue(0f)
                    .setIsAnimated(true)
            ))
    }

    /**
     * The key, or the name when the location gives no key, followed by the class's canonical name;
     * a location with key "A" yields "A" plus "de.talnolor.data.Location".
     */
    fun buildLocationID(location: Location): String {
        val locationKey = location.createKey()
        return (locationKey ?: location.name) + Location::class.java.canonicalName
    }

    /**
     * The flag is set before draining, so runnables arriving from now on are posted rather than
     * queued. Queued runnables run one by one in the order they were added, each waited for before
     * the next.
     */
    private fun notifyMapLoaded() {
        mapLoaded = true
        synchronized(mapLoadedRunnables) {
            mapLoadedRunnables.forEach { runnable ->
                postOnHandlerAndWait(mapHandler, runnable)
            }
            mapLoadedRunnables.clear()
        }
    }

    /**
     * Does nothing without a view. It runs from the MapReadyListener on the first global layout.
     */
    private fun setUpMap() {
        val mapView: MapView = this.mapView ?: return

        isMapInitialized = true

        // Setup GPS layer
        if (myLocationOverlay == null) {
            myLocationOverlay = SimpleLocationOverlay(requireContext(), mapView)
        }

        if (isMyLocationEnabled) {
            myLocationOverlay!!.startUpdates()
        } else {
            myLocationOverlay!!.stopUpdates()
        }

        mapView.layers.add(myLocationOverlay!!)

        // Initialize map markers
        val addedMarkerKeys = LinkedList<String>()
        delayedMarkerMapLocations.forEach {
            val nativeMarker = it.value
            nativeMarker.addToMap(requireContext(), mapView)
            addedMarkerMapLocations[it.key] = nativeMarker
            addedMarkerKeys.add(it.key)
        }
        addedMarkerKeys.forEach { delayedMarkerMapLocations.remove(it) }

        // Initialize map markers
        val addedLineMarkerKeys = LinkedList<String>()
        delayedMarkerMapJourneys.forEach {
            val nativeMarker = it.value
            nativeMarker.addToMap(requireContext(), mapView)
            addedMarkerMapJourneys[it.key] = nativeMarker
            addedLineMarkerKeys.add(it.key)
        }
        addedLineMarkerKeys.forEach { delayedMarkerMapJourneys.remove(it) }

        val addedMarkerLineKeys = LinkedList<MapShape>()
        delayedMapObjects.forEach {
            it.value.build(requireContext(), mapView)
            addedMapObjects[it.key] = it.value
            addedMarkerLineKeys.add(it.key)
        }
        addedMarkerLineKeys.forEach { delayedMapObjects.remove(it) }

        // Initialize tile overlays
        val addedTileOverlays = LinkedList<TileUrlProvider>()
        // A provider that is already live is not added again but is still taken off the queue.
        delayedTileOverlayMap.forEach {
            if (!addedTileOverlayMap.containsKey(it)) {
                val tilesOverlay = createTilesOverlay(it)
                mapView.layers.add(tilesOverlay)
                addedTileOverlayMap[it] = tilesOverlay
                it.setEnabled(true)
            }
            addedTileOverlays.add(it)
        }

        addedTileOverlays.forEach { delayedTileOverlayMap.remove(it) }

        // The map counts as loaded only after the camera is placed: the saved position wins when
        // no event is pending, then the pending event, and otherwise loading completes at once.
        val callMapLoaded = Runnable { notifyMapLoaded() }

        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, callMapLoaded)
        } else if (cameraEvent != null) {
            moveCamera(cameraEvent!!, callMapLoaded)
        } else {
            callMapLoaded.run()
        }

        // Style
        setMapMode(mapMode!!)
        setTiltEnabled(isTiltGestureEnabled)
        setRotationEnabled(isRotationGestureEnabled)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Updates camera.
     */
    private fun moveCamera(centeredCameraEvent: CenteredCameraEvent) {
        moveCamera(CameraEventWrapper(centeredCameraEvent), null)
    }

    /**
     * Updates camera.
     */
    private fun moveCamera(cameraEvent: CameraEvent2, runnable: Runnable?) {
        if (mapView == null || !isMapInitialized || !isAdded) {
            this.cameraEvent = cameraEvent
            return
        }

        if (mapView!!.touching && blockingCameraInteraction) {
            return
        }

        currentCameraJob?.cancel(null)

        val context = requireContext()
        // The job is tied to the view lifecycle owner, and the runnable runs only after the camera
        // has been applied inside it.
        currentCameraJob = cameraEvent.launch(context, viewLifecycleOwner) { xq ->
            mapView?.let { xq.applyTo(it) }
            mapView?.let { mapView ->
                val currentZoom: Int = if (xq.zoom == null || xq.zoom!! < 0) {
                    mapView.getCurrentZoom(true)
                } else {
                    xq.zoom!!.toInt()
                }
                if (xq.bearing != null) {
                    mapHelper!!.run {
                        rotation = -xq.bearing!!
                        needsRecompute = true
                    }
                }
                // Animated moves set the zoom first and then animate the center, passing the
                // builder's callback; non-animated moves jump straight to the target.
                if (xq.isAnimated) {
                    mapView.setZoom(currentZoom, true)
                    mapView.animateTo(xq.center, currentZoom, xq.builder.getCallback())
                } else {
                    mapView.moveTo(xq.center, currentZoom)
                }
                runnable?.run()
                this@HaconMapComponent.cameraEvent = null
            }
        }
    }

    /**
     * The tile source range is clamped to what both the view and the provider support. With view
     * limits 2 and 20 and provider limits 5 and 18, for example, tiles span 5 to 18.
     */
    private fun createTilesOverlay(tileUrlProvider: TileUrlProvider): TileOverlay {
        val mapView = mapView!!
        // MapView's getMaxZoom() is its lowest zoom level and getMinZoom() its highest.
        val tileSource = ProviderTileSource(
            requireContext(),
            tileUrlProvider,
            max(mapView.maxZoom, tileUrlProvider.minZoomlevel),
            min(mapView.minZoom, tileUrlProvider.maxZoomlevel)
        )
        // Providers that are not online-only read from the filesystem and zip archives before
        // falling back to download; online-only providers only download.
        val moduleProvider = MapTileProvider(requireContext(), tileSource, mapView).apply {
            if (!tileUrlProvider.isOnlyOnline) {
                setSourceType(MapTileProviderBase.SourceType.FILESYSTEM)
                setSourceType(MapTileProviderBase.SourceType.ZIPFILE)
            }
            setSourceType(MapTileProviderBase.SourceType.DOWNLOAD)
        }
        return TileOverlay(moduleProvider, mapHelper!!).apply {
            initialize()
        }
    }

    /**
     * Removes without any hit-count check. It needs the view when the entry has an overlay, and
     * returns whether an entry was found.
     */
    private fun removeMarkerFromMarkerMap(id: String, markerMap: MutableMap<String, MarkerMapEntry>): Boolean {
        val entry = markerMap[id]
        if (entry != null) {
            val marker = entry.overlay
            if (marker != null) {
                val layers = mapView!!.layers
                layers.remove(marker)
            }
            markerMap.remove(id)
            return true
        }
        return false
    }

    /**
     * Add more LocationParams to existing Marker
     */
    private fun addMoreLocationParams(params: LocationParams?, marker: MarkerMapEntry) {
        if (params != null) {
            try {
                val locationMarker = marker as LocationMarker
                val context = requireContext()
                synchronized(locationMarker) {
                    if (locationMarker.additionalParams == null) {
                        locationMarker.additionalParams = LinkedList()
                    }
                    locationMarker.additionalParams.add(params)
                    if (locationMarker.hitCount > 0) {
                        locationMarker.refresh(context)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Remove more LocationParams from existing Marker
     */
    private fun removeMoreLocationParams(params: LocationParams?, marker: MarkerMapEntry) {
        // As with adding, non-location entries and null params are ignored.
        try {
            params?.let { (marker as LocationMarker).removeLocationParams(requireContext(), it) }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Width depends on the highlight flag, and the outline uses a fixed background dimension; the
     * z-index comes from zIndexTranslator, which frees it again when the shape is removed.
     */
    private fun makeMapLine(line: MapLine): MapObjectAdapterBase {
        val zIndex = zIndexTranslator.translate(line.getZIndex())
        val lineWidth = requireContext().resources.getDimension(
            if (line.getHighlight()) R.dimen.haf_map_route_highlight_width else R.dimen.haf_map_route_width
        )
        val lineOutline = requireContext().resources.getDimension(R.dimen.haf_map_route_background_width)
        val lineAdapter = MapLineShape(line, this).apply {
            setWidth(lineWidth)
            setOutlineWidth(lineOutline)
            setZIndex(zIndex)
            setVisible(true)
            nativeHandlesItemClick = true
            setStyle(line.getStyle())
        }
        return MapShapeComponentAdapter(lineAdapter)
    }

    private fun makeMapCircle(circleComponent: MapCircle): MapObjectAdapterBase {
        return MapShapeAdapter(MapObjectComponent(circleComponent, 1))
    }

    /**
     * Used for both the delayed and the added map: pulls the overlay from the layers if there is
     * one, frees its z-index and returns whether the shape was found.
     */
    private fun removeShapeFromDelayedMap(shape: MapShape, shapesMap: MutableMap<MapShape, MapObjectAdapterBase>): Boolean {
        val objectAdapter = shapesMap[shape]
        if (objectAdapter != null) {
            objectAdapter.overlay?.let {
                mapView?.layers?.remove(it)
            }
            zIndexTranslator.usedZIndices.remove(objectAdapter.mapObjectComponent.getZIndex())
            shapesMap.remove(shape)
            return true
        }
        return false
    }

    /**
     * Empty when the view, its center, the transform or the map mode is missing. Bearing is stored
     * as the negated rotation, tilt is always 0, and the map mode is stored as JSON.
     */
    private val cameraParameters: Bundle
        get() {
            val args = Bundle()
            val mapView = mapView ?: return args
            val center = mapView.center

            if (center == null || mapHelper == null || mapMode == null) {
                return args
            }

            with(args) {
                putDouble("campos.latitude", center.latitude)
                putDouble("campos.longitude", center.longitude)
                putFloat("campos.zoom", mapView.getCurrentZoom(true).toFloat())
                putFloat("campos.bearing", -mapHelper!!.rotation)
                putFloat("campos.tilt", 0f)
                putString("campos.type", JsonSerializers.getInstance().toJson(mapMode!!))
                putInt("padding.left", paddingLeft)
                putInt("padding.top", paddingTop)
                putInt("padding.right", paddingRight)
                putInt("padding.bottom", paddingBottom)
            }

            return args
        }

    private fun setCameraParameters(args: Bundle?, runnable: Runnable?) {
        val mapView = mapView
        if (args == null || mapView == null) {
            return
        }

        /*
            If no data has been provided use default values.
         */
        val center = mapView.center
        // Missing keys fall back to the view's current values, so a bundle holding only a zoom
        // keeps the present center and rotation.
        val latitude: Double = args.getDouble("campos.latitude", center?.latitude ?: 0.0)
        val longitude = args.getDouble("campos.longitude", center?.longitude ?: 0.0)
        val zoom = args.getFloat("campos.zoom", mapView.getCurrentZoom(true).toFloat())
        val bearing = args.getFloat("campos.bearing", mapHelper!!.rotation)
        val mapType = args.getString("campos.type")
        // Padding missing from the bundle resets to 0 instead of keeping its current value.
        setPadding(args.getInt("padding.left", 0),
            args.getInt("padding.top", 0),
            args.getInt("padding.right", 0),
            args.getInt("padding.bottom", 0))

        // Restores the camera without animation and passes the runnable through, so setUpMap's
        // load notification waits for this move.
        moveCamera(CameraEventWrapper(CenteredCameraEvent(
            GeoPoint(latitude, longitude),
            ZoomPositionBuilder()
                .setZoomValue(zoom)
                .setBearingValue(bearing)
                .setTiltValue(0f)
                .setIsAnimated(false)
        )), runnable)
        if (mapType != null) {
            setMapMode(JsonSerializers.getInstance().fromJson(MapMode::class.java, mapType)!!)
        }
    }

    private fun applyMaxZoomLevel(maxZoomLevel: Float) {
        val mapView = mapView
        if (mapView != null && maxZoomLevel > 0 && maxZoomLevel < mapView.getCurrentZoom(true)) {
            mapView.setZoom(maxZoomLevel.toInt(), true)
        }
    }

    /**
     * Searches only the markers on the view by matching their overlay, so delayed markers never
     * match.
     */
    fun findLocationParamsToOverlay(overlay: MapOverlay): LocationParams? {
        addedMarkerMapLocations.values.forEach {
            val value = it.overlay
            if (value != null && value == overlay) {
                return it.locationParams
            }
        }
        return null
    }

    /**
     * Same overlay search for journey markers; an entry without journey params is skipped.
     */
    fun findJourneyToOverlay(overlay: MapOverlay): MatchingJourney? {
        addedMarkerMapJourneys.values.forEach {
            val value = it.overlay
            if (value != null && value == overlay) {
                it.journeyParams?.let { params ->
                    return params.journey
                }
            }
        }
        return null
    }

    /**
     * Needs a callback set; with none, the !! throws when a geometry is tapped.
     */
    fun onGeometryClick(geometryOverlay: GeoJsonOverlay) {
        callback!!.onMapGeometryClicked(geometryOverlay.geometry)
    }

    /** Hands the map view's camera changes, with the bounds it shows, to the map's callback. */
    inner class CameraChangeListener : CameraChangeListenerApi {
        override fun onCameraChanged(latitudeE6: Int, longitudeE6: Int, zoom: Int, bearing: Float, byUser: Boolean) {
            // When getBounds returns null, orEmpty passes no bounds values.
            callback?.onCameraChange(CenteredCameraEvent(GeoPoint(latitudeE6, longitudeE6),
                ZoomPositionBuilder()
                    .setZoomValue(zoom.toFloat())
                    .setBearingValue(bearing)
                    .setTiltValue(0f)
                    .setBoundsValue(*getBounds().orEmpty())
                    .setUserInteractionValue(byUser)))
        }
    }

    /** Hands a tap on a location or journey marker to the map's callback (as the Google component does). */
    inner class MarkerClickListener : MarkerClickListenerApi {
        /**
         * Both lookups run, so an overlay can produce a location event (only if its params are
         * clickable) and a journey event; returning true always consumes the tap.
         */
        override fun onMarkerClicked(overlay: MapOverlay): Boolean {
            val params = findLocationParamsToOverlay(overlay)
            if (params != null && params.clickable) {
                callback?.onLocationClicked(LocationGeoEvent(params.location, params))
            }
            findJourneyToOverlay(overlay)?.let { callback?.onJourneyClicked(JourneyGeoEvent(it)) }
            return true
        }
    }

    /** Hands taps and long presses on the map to the map's callback. */
    inner class MapClickListener : MapClickListenerApi, MapLongClickListenerApi {
        override fun onMapClicked(point: GeoPoint): Boolean {
            // Returns false when no callback is set, leaving the tap unconsumed.
            val callback = callback ?: return false
            callback.onMapClicked(MapClickEvent(point))
            return true
        }

        override fun onMapLongClicked(point: GeoPoint) {
            callback?.onMapLongClicked(MapClickEvent(point))
        }
    }

    /**
     * One-shot listener: it unregisters itself on the first global layout, then runs setUpMap and
     * reports onMapReady, provided the fragment is still alive and added.
     */
    class MapReadyListener(
        private val mapView: MapView,
        var callback: MapEventCallback?,
        mapViewComponent: HaconMapComponent
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Held weakly so the view-tree registration doesn't keep the fragment reachable.
         */
        private val componentRef = WeakReference(mapViewComponent)

        override fun onGlobalLayout() {
            mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val mapViewComponent = componentRef.get()
            if (mapViewComponent == null || !mapViewComponent.isAdded) {
                return
            }

            mapViewComponent.setUpMap()
            callback?.onMapReady()
        }
    }
}
