/*
 * Shows location markers, journey markers, lines, circles, GeoJSON geometries and tile layers on a
 * Google map inside a map fragment, and moves its camera on request. Markers, shapes and tile
 * layers added while no map is set are parked in delayed collections; setUpMap adds every parked
 * item to the map and moves it into the matching added collection. Camera moves run as
 * CameraMoveTask objects posted on zoomHandler, and a move that cannot run yet is kept in
 * pendingCameraEvent. Work queued with runWhenMapIsLoaded waits until setUpMap's finishing
 * callback sets mapLoaded.
 */
package de.talnolor.googlemap.component

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.data.MatchingJourney
import de.talnolor.data.request.CancelableTask
import de.talnolor.googlemap.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapCircle
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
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
import de.talnolor.maps.events.MarkerDragEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.MapType
import de.talnolor.maps.utils.isLocationInJourneyOrConnection
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.MemoryLeakFragmentCounter
import com.google.android.gms.common.internal.Preconditions as ArgumentChecks
import de.talnolor.maps.events.CameraEvent
import com.google.android.gms.maps.MapsInitializer as MapInitializer
import com.google.android.gms.maps.OnMapReadyCallback as MapReady
import com.google.android.gms.maps.SupportMapFragment as GoogleMapFragment
import com.google.android.gms.maps.model.MapStyleOptions as MapStyleJson
import com.google.android.gms.maps.model.Marker as Marker2
import com.google.android.gms.maps.model.TileOverlay as TileUrlRenderer
import com.google.android.gms.maps.model.TileOverlayOptions as TileOverlaySettings
import com.google.maps.android.collections.MarkerManager as MarkerManagerBase
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer as ShapeRenderer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle as LineStringStyle
import com.google.maps.android.data.geojson.GeoJsonPointStyle as PointStyle
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle as PolygonStyle
import talnolor.CameraMover
import talnolor.CameraMoveRequest
import talnolor.CameraUpdateCallback
import talnolor.CircleComponent
import androidx.core.content.ContextCompat
import talnolor.DeferredAction
import talnolor.DeferredActionRunnable
import talnolor.DispatchingListener
import talnolor.SwitchRunnable
import talnolor.GeometryStyle
import talnolor.GeometryStyleUtils
import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper
import talnolor.GoogleJourneyMarker as JourneyMarker
import talnolor.JsonSerializers
import talnolor.LineComponent
import talnolor.LineMapObject
import com.google.android.gms.maps.model.PolylineOptions as LineOptions
import talnolor.GoogleLocationMarker as MarkerObject
import talnolor.MapObjectComponent as JourneyMapObject
import talnolor.MapObjectComponentBase
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException
import talnolor.GoogleMapMarker as MarkerSource
import talnolor.TaggedRunnable
import talnolor.MapEvent
import talnolor.ViewActionTask
import talnolor.ZIndexTranslator
import talnolor.ZoomPositionCameraEvent
import talnolor.strokes
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.math.abs
import org.json.JSONObject
import de.talnolor.utils.postOnHandlerAndWait

/**
 * The class is both the fragment the user sees and the MapComponent implementation. onCreate reads
 * its arguments with requireArguments, so configure, which sets those arguments, has to run before
 * the fragment is created.
 */
class GoogleMapComponent : GoogleMapFragment(), MapComponent {
    /** Whether street view is available at the camera target of the map, as last checked; null until checked. */
    val streetViewAvailable = androidx.lifecycle.MutableLiveData<Boolean?>(null)

    /**
     * Location markers on the map, keyed by buildLocationID. One marker serves every
     * LocationParams for the same location, and its hit count tracks how many adds it has taken.
     */
    private val addedMarkerMapLocations: MutableMap<String, MarkerSource> = HashMap()
    /**
     * Location markers created while no map was set; setUpMap adds them to the map and moves them
     * into addedMarkerMapLocations.
     */
    private val delayedMarkerMapLocations: MutableMap<String, MarkerSource> = HashMap()
    /**
     * Journey markers on the map, keyed by the journey name followed by its handle data; unlike
     * location markers they carry no hit count here.
     */
    private val addedMarkerMapJourneys: MutableMap<String, JourneyMarker> = HashMap()
    /**
     * Journey markers created while no map was set; setUpMap adds them and moves them into
     * addedMarkerMapJourneys.
     */
    private val delayedMarkerMapJourneys: MutableMap<String, JourneyMarker> = HashMap()
    /**
     * Translator for line z-indices; removeShapeFromMap releases the index of a removed object
     * from its used set.
     */
    private val zIndexTranslator = ZIndexTranslator(1000f)
    /**
     * Separate translator used only when styling GeoJSON geometries, so their z-indices are handed
     * out apart from those of lines and circles.
     */
    private val geometriesZIndexTranslator = ZIndexTranslator(500f)
    /**
     * Lines and circles that are on the map, keyed by the shape they were built from.
     */
    private val addedMapObjects: MutableMap<MapShape, MapObjectComponentBase> = HashMap()
    /**
     * Lines and circles created without a map; setUpMap builds each against the map and moves it
     * into addedMapObjects.
     */
    private val delayedMapObjects: MutableMap<MapShape, MapObjectComponentBase> = HashMap()
    /**
     * For each added MapData, a copy of its location list taken in addMapData, so removeMapData
     * removes exactly the markers that were added.
     */
    private val addedMapDataLocations: MutableMap<MapData, MutableList<LocationParams>> = HashMap()
    /**
     * Shapes per added MapData; addMapData stores an entry only when the data holds at least one
     * shape.
     */
    private val addedMapDataLines: MutableMap<MapData, MutableList<MapShape>> = HashMap()
    /**
     * Overlay settings for layers added while no map was set; setUpMap turns each into an overlay.
     */
    private val delayedTileOverlayMap: MutableMap<TileUrlProvider, TileOverlaySettings> = HashMap()
    /**
     * Overlays on the map per provider; updateLayer and removeLayer work only on providers found
     * here.
     */
    private val addedTileOverlayMap: MutableMap<TileUrlProvider, TileUrlRenderer?> = HashMap()
    /**
     * One GeoJSON layer per added geometry; handleGeoFeatureClick searches these layers to find
     * which geometry a clicked feature belongs to.
     */
    private val addedGeometries: MutableMap<MapGeometry, ShapeRenderer> = HashMap()
    /**
     * Created in setUpMap; until then updateLayer skips all work because it needs this listener.
     */
    private var mapLoadedClearCacheListener: MapLoadedCacheListener? = null
    /**
     * Main-thread handler for map work; onDestroy removes everything still queued on it.
     */
    private val mapHandler = Handler(Looper.getMainLooper())
    /**
     * Main-thread handler on which each CameraMoveTask is posted.
     */
    private val zoomHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced by setAlternateMyLocationIcon; setUpMap and that method wire the current helper to
     * the map, the context and the fragment lifecycle in the same way.
     */
    private var myLocationHelper: GoogleMapMyLocationMarkerRotationHelper =
        GoogleMapMyLocationMarkerRotationHelper()
    /**
     * Runnables waiting for the map to load; every access synchronizes on the list itself, shared
     * by runWhenMapIsLoaded and the finishing callback in setUpMap.
     */
    private val mapLoadedRunnables: MutableList<Runnable> = ArrayList()
    /**
     * A single listener instance, so the registration in zoomIfVisible and the listener's own
     * removal act on the same object.
     */
    private val layLis = LayoutListener()
    /**
     * The latest posted camera move; moveCamera cancels it before posting another, and camera
     * notifications and bound corrections wait while it is unfinished.
     */
    private var currentMoveTask: CameraMoveTask? = null
    /**
     * Camera event to apply later: set when a move cannot run (no map, fragment not added, view
     * without size) and cleared when a move starts or a blocking user gesture begins.
     */
    var pendingCameraEvent: CameraEvent? = null
    /**
     * Becomes true in setUpMap's finishing callback and false in onDestroy; decides whether
     * runWhenMapIsLoaded posts a runnable or queues it.
     */
    private var mapLoaded = false
    private var map: GoogleMapWrapper? = null
    /**
     * Camera state bundle saved in onPause from cameraParameters and applied in onResume and
     * setUpMap; setPadding also writes into it.
     */
    private var cameraPosition: Bundle? = null
    var callback: MapEventCallback? = null
    private var mapMode: MapMode? = null
    /**
     * Limit for the camera target, applied through adjustBounds once the map has loaded.
     */
    private var maxBoundingBox: GeoRect? = null
    /**
     * Area adjustBounds zooms to when the camera center lies outside maxBoundingBox; when null,
     * maxBoundingBox itself is used.
     */
    private var initialBoundingBox: GeoRect? = null
    /**
     * The padding values are kept here so they are available without a map, are written into the
     * saved camera bundle and are applied again at the end of setUpMap.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    /**
     * Both gesture flags start true, but onCreate overwrites them from the arguments, where a
     * missing key reads as false.
     */
    private var isTiltGestureEnabled = true
    private var isRotationGestureEnabled = true
    /**
     * While true, a user gesture cancels the running camera move and drops the pending event;
     * while false, gestures leave them alone.
     */
    private var blockingCameraInteraction = true
    /**
     * Set when a blocking gesture starts and reset at the next camera idle; while true, moveCamera
     * drops programmatic moves.
     */
    private var isCurrentlyTouched = false
    /**
     * Created in setUpMap; addMapGeometry needs it and throws while it is null.
     */
    private var markerManager: MarkerManagerBase? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    lateinit var locationService: LocationService
    /**
     * Read only when my-location display is switched on in setUpMap and onResume, so changing it
     * does not update a map that is already shown.
     */
    private var isMyLocationEnabled = true
    lateinit var locationPermissionChecker: LocationPermissionChecker

    /**
     * Guarded by the component's monitor, which it shares with setGoogleMap; many methods below
     * read the map field directly instead.
     */
    @Synchronized
    fun getGoogleMap(): GoogleMapWrapper? {
        return map
    }

    @Synchronized
    fun setGoogleMap(map: GoogleMapWrapper?) {
        this.map = map
    }

    /**
     * True only when the fragment has a view laid out with non-zero width and height; camera moves
     * need this because they pass the view size along.
     */
    private fun mapHasSize(): Boolean {
        return view != null && requireView().width > 0 && requireView().height > 0
    }

    /**
     * Each instance registers itself with the leak counter as soon as it is constructed.
     */
    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    //region life cycle
    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both objects need a Context, so they are created here; lateinit means using them before
        // onAttach throws.
        locationPermissionChecker = LocationPermissionChecker(context)
        locationService = LocationServiceFactory.getLocationService(context)
        // Initialization is synchronized on the MapsInitializer class so that fragments attaching
        // at the same time do not run it concurrently.
        synchronized(MapInitializer::class.java) {
            MapInitializer.initialize(context)
        }
    }

    @Override
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // requireArguments throws when no arguments were set, so configure must have been called
        // before the fragment was created.
        isTiltGestureEnabled = requireArguments().getBoolean(ARG_TILT_ENABLED)
        isRotationGestureEnabled = requireArguments().getBoolean(ARG_ROTATION_ENABLED)
    }

    @Override
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Requests the map asynchronously; the ready map is delivered to a new MapReadyListener.
        getMapAsync(MapReadyListener())
    }

    @Override
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()

        // Restore map position
        val cameraPosition = this.cameraPosition
        // Reapplies the position saved in onPause; setCameraParameters returns at once while no
        // map is set.
        if (cameraPosition != null) {
            setCameraParameters(cameraPosition, null)
        }
        val map = this.map
        if (map != null) {
            // My-location is shown only if all location permissions are granted and it has not
            // been turned off through setMyLocationEnabled.
            map.setMyLocationEnabled(
                locationPermissionChecker.areAllPermissionsGranted() && isMyLocationEnabled
            )
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Renders the map view in a hardware layer.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    @Override
    override fun onPause() {
        super.onPause()
        // Saves only when the view has a size; an empty bundle, which cameraParameters returns
        // without a map, keeps the previously saved position.
        if (mapHasSize()) {
            val cameraParameters = cameraParameters
            if (!cameraParameters.isEmpty) {
                cameraPosition = cameraParameters
            }
        }
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        val view = view
        // After the fragment's own teardown, the view is detached from its parent when it still
        // has one.
        if (view != null && view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    @Override
    override fun onDestroy() {
        // Markers, shapes, layers and geometries are removed before the superclass tears the
        // fragment down.
        this.clear()
        super.onDestroy()
        // The reset is handed to postOnHandlerAndWait with mapHandler: queued loaded-runnables and
        // handler messages are dropped, mapLoaded goes false and the stored map is cleared.
        postOnHandlerAndWait(mapHandler, Runnable {
            mapLoadedRunnables.clear()
            mapHandler.removeCallbacksAndMessages(null)
            mapLoaded = false
            setGoogleMap(null)
        })
    }
    //endregion
    /**
     * Refreshes the tiles of a layer which has been added with the given *TileUrlProvider*.
     *
     * @param provider The TileUrlProvider which provides the tile information for the TileOverlay
     */
    @Override
    override fun updateLayer(provider: TileUrlProvider) {
        // Only providers that already have an overlay are refreshed; a layer still parked in
        // delayedTileOverlayMap, or any layer before setUpMap created the cache listener, is
        // skipped.
        val le = addedTileOverlayMap[provider]
        if (le != null && mapLoadedClearCacheListener != null) {
            // Runs on the main handler; if the map has not finished loading yet, the overlay is
            // queued weakly and its cache is cleared later in MapLoadedCacheListener.onMapLoaded.
            mapHandler.post {
                val cacheListener = mapLoadedClearCacheListener!!
                // Holding the listener's lock, the same one onMapLoaded holds, means an overlay
                // cannot be queued after the pending list has already been drained.
                synchronized(cacheListener) {
                    if (cacheListener.isLoaded) {
                        try {
                            le.clearTileCache()
                        } catch (e: RemoteException) {
                            // A RemoteException is rethrown unchecked as RuntimeRemoteException;
                            // map calls throughout the class use this same wrapping.
                            throw MapRemoteException(e)
                        }
                    } else {
                        cacheListener.pendingOverlays.add(WeakReference(le))
                    }
                }
            }
        }
    }

    /**
     * Adds a layer specified by the given *TileUrlProvider*.
     *
     * @param provider The TileUrlProvider which provides the tile information for the TileOverlay
     */
    @Override
    override fun addLayer(provider: TileUrlProvider) {
        // Wraps the provider with its tile width and height to serve tiles to the overlay.
        val tileProvider = TileProviderTileSize(provider.tileWidth, provider.tileHeight, provider)
        val settings = TileOverlaySettings()
        settings.tileProvider(tileProvider)
        settings.zIndex(provider.zIndex)
        run {
            try {
                // Alpha is turned into transparency: alpha 0.8 gives about 0.2. An alpha outside
                // 0..1, such as 1.5 giving -0.5, fails the check and the layer is drawn fully
                // opaque with transparency 0.
                val transparency = 1 - provider.alpha
                ArgumentChecks.checkArgument(
                    transparency >= 0.0f && transparency <= 1.0f,
                    "Transparency must be in the range [0..1]"
                )
                settings.transparency(transparency)
            } catch (e: IllegalArgumentException) {
                settings.transparency(0.0f)
            }
        }
        // The overlay is not added here; the settings go into a DeferredAction posted on
        // mapHandler, so adding happens in a later main-thread step.
        mapHandler.post(DeferredAction(this, provider, settings, 4))
    }

    /**
     * Removes a TileUrlProvider which has been added previously.
     */
    @Override
    override fun removeLayer(provider: TileUrlProvider) {
        // Removal happens twice: once right away for whatever is already stored, and once more in
        // a step posted on the handler.
        if (delayedTileOverlayMap.containsKey(provider)) {
            delayedTileOverlayMap.remove(provider)
        }
        if (addedTileOverlayMap.containsKey(provider)) {
            val le = addedTileOverlayMap[provider]
            if (le != null) {
                // The overlay is taken off the map on the handler, while its entry is dropped from
                // addedTileOverlayMap right away.
                mapHandler.post {
                    le.remove()
                }
            }
            addedTileOverlayMap.remove(provider)
        }
        // The provider is disabled now and again in the posted step, since addTileOverlay switches
        // it on whenever it runs.
        provider.setEnabled(false)
        // An add posted by addLayer may still be queued; this runs after it on the same handler.
        mapHandler.post {
            delayedTileOverlayMap.remove(provider)
            addedTileOverlayMap.remove(provider)?.remove()
            provider.setEnabled(false)
        }
    }

    /**
     * Adds all the contents of a map data object, including all locations as markers and all shapes as map objects.
     *
     * @param data The map data object to add
     */
    @Override
    override fun addMapData(data: MapData) {
        // Each location goes through addMarker, so a location already shown gains a hit and extra
        // params instead of a second marker, and the marker is flagged as held by map data.
        val locations: MutableList<LocationParams> = LinkedList(data.locations)
        for (params in locations) {
            addMarker(params).setInMapData(true)
        }
        // Stored even when the data has no locations, which is what makes hasMapData true for any
        // data that was added.
        addedMapDataLocations[data] = locations
        val shapes: MutableList<MapShape> = LinkedList(data.mapShapes)
        for (shape in shapes) {
            addShape(shape)
        }
        // Shapes are recorded only when there is at least one, so removeMapData finds no shape
        // entry for data without shapes.
        if (shapes.size > 0) {
            addedMapDataLines[data] = shapes
        }
    }

    /**
     * Removes all markers and shapes of a map data object which has been added before.
     *
     * @param data The map data object to remove
     */
    @Override
    override fun removeMapData(data: MapData) {
        // Works from the copies stored by addMapData, not the data's current lists, and passes
        // isData true so each marker's data flag is cleared before its hit is taken off.
        val locations = addedMapDataLocations[data]
        if (locations != null) {
            for (params in locations) {
                removeMarker(params.location, true, params)
            }
            addedMapDataLocations.remove(data)
        }
        val shapes = addedMapDataLines[data]
        if (shapes != null) {
            for (shape in shapes) {
                removeShape(shape)
            }
            addedMapDataLines.remove(data)
        }
    }

    @Override
    override fun hasMapData(data: MapData): Boolean {
        // True once addMapData has run for the data, even with no locations or shapes, because the
        // locations entry is always stored.
        return addedMapDataLines.containsKey(data) || addedMapDataLocations.containsKey(data)
    }

    @Override
    override fun getAddedLocations(): List<Location> {
        // Reads each data object's current locations, not the stored copies, and leaves out
        // LABELED entries; a location held by two data objects appears twice.
        val list = ArrayList<Location>()
        for (data in addedMapDataLocations.keys) {
            for (params in data.locations) {
                if (params.type == LocationParamsType.LABELED) {
                    continue
                }
                list.add(params.location)
            }
        }
        return list
    }

    /**
     * Adds the GeoJSON content of a map geometry to the map and styles its features.
     *
     * @param geometry The map geometry to add
     * @throws IllegalStateException if the map is not ready yet
     */
    @Override
    override fun addMapGeometry(geometry: MapGeometry) {
        // Unlike markers and shapes, geometries are not parked: calling this before setUpMap has
        // created the marker manager throws.
        if (map == null || markerManager == null) {
            throw IllegalStateException("Map is not ready yet!")
        }
        // Adding the same geometry again is ignored.
        if (addedGeometries.containsKey(geometry)) {
            return
        }
        // The layer shares the component's marker, polygon and polyline managers, so clicks on its
        // features reach the click listener set below.
        val ad = ShapeRenderer(
            map!!, geometry.geoJson, markerManager!!, polygonManager, polylineManager, null
        )
        addedGeometries[geometry] = ad
        // The layer's default styles come from the geometry's own style first; each feature is
        // then styled from its properties.
        GeometryStyleUtils.applyStyle(
            geometry.style,
            geometriesZIndexTranslator,
            requireContext(),
            ad.defaultPolygonStyle, ad.defaultLineStringStyle, ad.defaultPointStyle
        )
        for (feature in ad.features) {
            // Feature properties are copied into a plain map so they can become a JSONObject,
            // which is passed to GeometryStyle together with the geometry's icon resource name.
            val properties = feature.properties
                .filterIsInstance<Map.Entry<*, *>>()
                .associate { it.key to it.value }
            val style = GeometryStyle(
                JSONObject(properties), geometry.iconResName
            )
            // Missing polygon, line and point styles are created and attached to the feature, so
            // applyStyle always receives three non-null style objects.
            var gs = feature.polygonStyle
            if (gs == null) {
                gs = PolygonStyle()
                feature.polygonStyle = gs
            }
            var lfs = feature.lineStringStyle
            if (lfs == null) {
                lfs = LineStringStyle()
                feature.lineStringStyle = lfs
            }
            var pfs = feature.pointStyle
            if (pfs == null) {
                pfs = PointStyle()
                feature.pointStyle = pfs
            }
            GeometryStyleUtils.applyStyle(
                style,
                geometriesZIndexTranslator,
                requireContext(),
                gs,
                lfs,
                pfs
            )
            // Every point gets the geometry's title and a centered anchor, set after applyStyle so
            // these two values win.
            feature.pointStyle.title = geometry.title
            feature.pointStyle.setAnchor(0.5f, 0.5f)
        }
        // Features are only pushed to the map once; the layer guards against adding them twice.
        ad.addLayerToMap()
        // handleGeoFeatureClick maps the clicked feature back to the geometry that owns it.
        ad.setOnFeatureClickListener { feature -> handleGeoFeatureClick(feature) }
    }

    /**
     * Removes a MapGeometry which has been added previously.
     *
     * @param geometry The map geometry to remove
     */
    @Override
    override fun removeMapGeometry(geometry: MapGeometry) {
        // Removes all the features from the map
        addedGeometries.remove(geometry)?.removeLayerFromMap()
    }

    /**
     * Notifies the callback if the clicked object belongs to one of the added map geometries.
     */
    private fun handleGeoFeatureClick(feature: Any) {
        // Linear search over all geometries and their features; the first geometry holding the
        // feature is reported and the search stops, and no callback means nothing is reported.
        for ((geometry, layer) in addedGeometries) {
            if (layer.features.any { feature == it }) {
                callback?.onMapGeometryClicked(geometry)
                break
            }
        }
    }

    /**
     * Adds a location to the component.
     *
     * @param params The location parameters for which to create the marker
     * @return A marker object which represents the location on the map
     */
    @Override
    override fun addMarker(params: LocationParams): MapMarker {
        // Markers are shared per location: a second addMarker for the same location returns the
        // existing marker, adds a hit and records the extra params instead of creating another
        // marker.
        val locationId: String = buildLocationID(params.location)
        var marker = addedMarkerMapLocations[locationId]
        if (marker != null) {
            marker.addHitCount()
            addMoreLocationParams(params, marker)
            return marker
        }
        // A parked marker for the location is shared in the same way.
        marker = delayedMarkerMapLocations[locationId]
        if (marker != null) {
            marker.addHitCount()
            addMoreLocationParams(params, marker)
            return marker
        }
        // A bitmap in the params wins over a resource id; with neither, no icon is set here.
        marker = MarkerObject(params, this)
        if (params.bitmap != null) {
            marker.setIcon(params.bitmap)
        } else if (params.resource != 0) {
            marker.setIcon(params.resource)
        }
        // Location markers are never flat, unlike journey markers.
        marker.setAnchor(params.anchor.x, params.anchor.y)
        marker.setFlat(false)
        // Without a map the marker is parked and still returned, so callers always get a marker
        // object to work with.
        val googleMap = getGoogleMap() ?: return marker.also { delayedMarkerMapLocations[locationId] = it }
        marker.addToMap(googleMap)
        addedMarkerMapLocations[locationId] = marker
        return marker
    }

    /**
     * Removes a marker of a location, if it is part of the component.
     *
     * @param location The location which is represented by the marker
     */
    @Override
    override fun removeMarker(location: Location) {
        // The public removal passes isData false and no params, so the data flag stays and only
        // one hit is taken off an added marker.
        removeMarker(location, false, null)
    }

    /**
     * Adds a single map object to the map.
     * A shape which has already been added will not be added again.
     *
     * @param shape The map shape to add
     */
    @Override
    override fun addShape(shape: MapShape) {
        // A shape already on the map or parked is not added again; shapes that are neither MapLine
        // nor MapCircle are ignored.
        if (addedMapObjects[shape] != null) {
            return
        }
        if (delayedMapObjects[shape] != null) {
            return
        }
        if (shape is MapLine) {
            addLine(shape)
        }
        if (shape is MapCircle) {
            addCircle(shape)
        }
    }

    /**
     * Removes a map object from the map.
     * Can be also a map shape which is part of a map data.
     *
     * @param shape The map object to remove
     */
    @Override
    override fun removeShape(shape: MapShape) {
        // Both collections are tried, since the shape sits in one or the other depending on
        // whether a map existed when it was added.
        removeShapeFromMap(shape, delayedMapObjects)
        removeShapeFromMap(shape, addedMapObjects)
    }

    /**
     * Removes all markers, map objects and layers which have been added with the corresponding add-methods,
     * from the map.
     */
    @Override
    override fun clear() {
        // Markers are marked invalid first and then removed one by one through removeMarker,
        // working from a copy of the keys.
        for (marker in delayedMarkerMapLocations.values) {
            marker.markInvalid()
        }
        // The copy lets removeMarker change the marker collections while this loop runs.
        val toRemove: MutableMap<String, MarkerSource> = HashMap(delayedMarkerMapLocations)
        for ((key, marker) in addedMarkerMapLocations) {
            marker.markInvalid()
            toRemove[key] = marker
        }
        for (entry in toRemove.entries) {
            // removeMarker gets no params and isData false here; persistent, data-held or multiply
            // hit markers stay in addedMarkerMapLocations and are taken off the map further below.
            val location = entry.value.locationParams!!.location
            removeMarker(location)
        }
        toRemove.clear()
        // Journey markers are marked invalid the same way and then removed by their journey.
        for (marker in delayedMarkerMapJourneys.values) {
            marker.markInvalid()
        }
        for ((key, marker) in addedMarkerMapJourneys) {
            marker.markInvalid()
            toRemove[key] = marker
        }
        for ((_, marker) in toRemove.entries) {
            val journey = marker.journeyParams!!.journey
            removeMarker(journey)
        }
        for (mapObject in delayedMapObjects.values) {
            mapObject.markInvalid()
        }
        // Keys are copied before removal because removeShape changes addedMapObjects; parked map
        // objects are only marked invalid and dropped by the final clears.
        val shapesToRemove: MutableList<MapShape> = ArrayList(addedMapObjects.keys)
        for ((_, mapObject) in addedMapObjects) {
            mapObject.markInvalid()
        }
        for (shape in shapesToRemove) {
            removeShape(shape)
        }
        // Layers from both collections are removed; each removeLayer call also posts a second
        // removal step on the handler.
        val layersToRemove: MutableList<TileUrlProvider> = ArrayList(
            delayedTileOverlayMap.keys
        )
        layersToRemove.addAll(addedTileOverlayMap.keys)
        for (layer in layersToRemove) {
            removeLayer(layer)
        }
        // Persistent or data-held markers that removeMarker left in place are taken off the map
        // before the final clears.
        for (marker in addedMarkerMapLocations.values) {
            marker.googleMarker?.remove()
        }
        // Every collection is emptied at the end, whatever the removal calls above left behind.
        addedMarkerMapLocations.clear()
        delayedMarkerMapLocations.clear()
        addedMarkerMapJourneys.clear()
        delayedMarkerMapJourneys.clear()
        delayedMapObjects.clear()
        addedMapObjects.clear()
        delayedTileOverlayMap.clear()
        addedTileOverlayMap.clear()
        // Geometry layers are taken off the map directly rather than through removeMapGeometry.
        for (layer in addedGeometries.values) {
            layer.removeLayerFromMap()
        }
        addedGeometries.clear()
        addedMapDataLocations.clear()
        addedMapDataLines.clear()
    }
    /*=========================================POLYGONS AND POLYLINES MODIFICATION==========================================*/
    /**
     * Adds a polyline to the map.
     * If the corresponding MapShape defines a width, this width will be used to draw the polyline.
     * Otherwise the route width will be fetched from the dimensions.
     *
     * @param line The polyline to add
     */
    private fun addLine(line: MapLine) {
        // The foreground z-index comes from the translator and the outline sits just below it: for
        // a translated value of 12.0 the outline gets 11.999, so it is drawn beneath the line.
        val zIndex: Float = zIndexTranslator.translate(line.zIndex)
        val zIndex2 = zIndex - 0.001f
        // A positive width in the shape wins; otherwise the dimension is chosen by the highlight
        // flag. The outline width always comes from the background dimension.
        val routeWidth =
            if (line.width > 0) line.width else resources.getDimension(if (line.highlight) R.dimen.haf_map_route_highlight_width else R.dimen.haf_map_route_width)
        val routeBGWidth = resources.getDimension(R.dimen.haf_map_route_background_width)
        val m = getGoogleMap()
        // Without a map, a LineMapObject without polylines is given the computed widths, z-indices
        // and style, marked delayed and parked; setUpMap builds it against the map later.
        if (m == null) {
            val line1 = LineMapObject(line, null, null, this)
            line1.setWidth(routeWidth)
            line1.setOutlineWidth(routeBGWidth)
            line1.setZIndex(zIndex)
            line1.setOutlineZIndex(zIndex2)
            line1.setVisible(true)
            line1.delayed = true
            line1.setStyle(line.style)
            delayedMapObjects[line] = LineComponent(line1)
            return
        }

        // The foreground line carries the shape's foreground colour, the translated z-index and
        // the stroke pattern from the style.
        val style = line.style
        val optionsFg: LineOptions = LineOptions().apply {
            width(routeWidth)
            visible(true)
            color(line.colorFg)
            zIndex(zIndex)
            pattern(style?.strokes)
        }
        // The background line is wider, uses the background colour and the lower z-index, and gets
        // no stroke pattern.
        val optionsBg: LineOptions = LineOptions().apply {
            width(routeBGWidth)
            visible(true)
            color(line.colorBg)
            zIndex(zIndex2)
        }
        val fg = m.addPolyline(optionsFg)
        val bg = m.addPolyline(optionsBg)
        val onePolyLine = LineMapObject(line, fg, bg, this)
        onePolyLine.setStyle(line.style)
        // The shape's points are set on the object, then buildPointList is called once for each
        // polyline, so each gets its own list.
        onePolyLine.points = line.lineAsList
        val polyline = onePolyLine.polyline
        if (polyline != null) {
            val points = onePolyLine.buildPointList()
            try {
                polyline.points = points
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
        val outlinePolyline = onePolyLine.outlinePolyline
        if (outlinePolyline != null) {
            val points = onePolyLine.buildPointList()
            try {
                outlinePolyline.points = points
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
        // Only a line that reached the map is recorded in addedMapObjects.
        addedMapObjects[line] = LineComponent(onePolyLine)
    }

    /**
     * Adds a circle to the map.
     *
     * @param circle The circle to add.
     */
    private fun addCircle(circle: MapCircle) {
        // A circle is always wrapped in a CircleComponent; building it needs both a Context and
        // the map.
        val cc = CircleComponent(JourneyMapObject(circle, 0))
        // Without a map the component is parked and built later in setUpMap.
        if (map == null) {
            delayedMapObjects[circle] = cc
        } else {
            cc.build(requireContext(), map!!)
            addedMapObjects[circle] = cc
        }
    }

    /**
     * Removes a circle or line from either added or delayed map objects.
     *
     * @param shape      The shape to remove
     * @param objectsMap The map from which to remove the shape
     */
    private fun removeShapeFromMap(
        shape: MapShape,
        objectsMap: MutableMap<MapShape, MapObjectComponentBase>
    ) {
        // Releases the object's z-index from zIndexTranslator before removing it, so the index can
        // be handed out again; a shape missing from the given collection is left alone.
        val mapObject = objectsMap[shape]
        if (mapObject != null) {
            zIndexTranslator.usedZIndices.remove(mapObject.mapObjectComponent.zIndex)
            mapObject.remove()
            objectsMap.remove(shape)
        }
    }

    /**
     * Removes a marker which represents a location on the map.
     *
     * @param location The location from which to remove the marker
     * @param isData Specifies whether the given location is part of a map data, or not
     */
    private fun removeMarker(location: Location, isData: Boolean, params: LocationParams?) {
        // A parked marker is removed outright whatever its hit count; an added marker stays on the
        // map while it is persistent, still held by map data, or has hits left.
        val locationId: String = buildLocationID(location)
        var marker = delayedMarkerMapLocations[locationId]
        if (marker != null) {
            // Data removals clear the data flag first, so the test below can let the marker go
            // once nothing else holds it.
            if (isData) {
                marker.inMapData = false
            }
            marker.removeHitCount()
            removeMoreLocationParams(params, marker)
            marker.googleMarker?.remove()
            delayedMarkerMapLocations.remove(locationId)
        }
        marker = addedMarkerMapLocations[locationId]
        if (marker != null) {
            if (isData) {
                marker.inMapData = false
            }
            marker.removeHitCount()
            removeMoreLocationParams(params, marker)
            if (!marker.persistent && !marker.inMapData && marker.hitCount <= 0) {
                marker.googleMarker?.remove()
                addedMarkerMapLocations.remove(locationId)
            }
        }
    }

    /**
     * Returns the visible region as northeast then southwest; null when there is no map or no
     * projection.
     */
    private fun getBounds(): Array<GeoPoint>? {
        val map = getGoogleMap()
        val projection = map?.projection ?: return null
        val cp: LatLngBounds = try {
            projection.visibleRegion.latLngBounds
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        return arrayOf(
            GeoPoint(cp.northeast.latitude, cp.northeast.longitude),
            GeoPoint(cp.southwest.latitude, cp.southwest.longitude),
        )
    }

    /**
     * Builds the bundle saved in onPause and read by setCameraParameters: target, zoom, bearing,
     * tilt, the map mode as JSON, the visible bounds as four E6 integers and the padding. Without
     * a map it is empty.
     */
    private val cameraParameters: Bundle
        private get() {
            val b = Bundle()
            val m = getGoogleMap() ?: return b
            val cp: CameraPosition = m.cameraPosition
            b.putDouble("campos.latitude", cp.target.latitude)
            b.putDouble("campos.longitude", cp.target.longitude)
            b.putFloat("campos.zoom", cp.zoom)
            b.putFloat("campos.bearing", cp.bearing)
            b.putFloat("campos.tilt", cp.tilt)
            b.putString(
                "campos.type",
                JsonSerializers.getInstance().toJson(mapMode)
            )
            val bounds: Array<GeoPoint>? = getBounds()
            // Bounds are stored as northeast latitude and longitude, then southwest latitude and
            // longitude, all in E6 integers.
            if (bounds != null && bounds.size >= 2) {
                b.putIntArray(
                    "campos.bounds", intArrayOf(
                        bounds[0].latitudeE6,
                        bounds[0].longitudeE6,
                        bounds[1].latitudeE6,
                        bounds[1].longitudeE6
                    )
                )
            }
            b.putInt("padding.left", paddingLeft)
            b.putInt("padding.top", paddingTop)
            b.putInt("padding.right", paddingRight)
            b.putInt("padding.bottom", paddingBottom)
            return b
        }

    private fun setCameraParameters(bundle: Bundle, completedCallback: Runnable?) {
        // Without a map nothing happens; otherwise the map mode, then the padding and then the
        // camera are applied in that order.
        val m = getGoogleMap() ?: return
        // The saved map mode is decoded and applied before any camera value is read.
        mapMode = JsonSerializers.getInstance()
            .fromJson(MapMode::class.java, bundle.getString("campos.type")) as MapMode?
        setMapMode(mapMode)
        val cp: CameraPosition = m.cameraPosition
        // Missing keys fall back to the map's current values, so a partial bundle changes only the
        // values it holds.
        val lat = bundle.getDouble("campos.latitude", cp.target.latitude)
        val lng = bundle.getDouble("campos.longitude", cp.target.longitude)
        val zoom = bundle.getFloat("campos.zoom", cp.zoom)
        val bearing = bundle.getFloat("campos.bearing", cp.bearing)
        val tilt = bundle.getFloat("campos.tilt", cp.tilt)
        val paddedBounds = bundle.getIntArray("campos.bounds")
        var bounds: Array<GeoPoint>? = null
        // Bounds are used only when all four integers are present; otherwise an empty bounds list
        // is passed.
        if (paddedBounds != null && paddedBounds.size >= 4) {
            bounds = arrayOf(
                GeoPoint(paddedBounds[0], paddedBounds[1]),
                GeoPoint(paddedBounds[2], paddedBounds[3])
            )
        }
        this.setPadding(
            bundle.getInt("padding.left", 0),
            bundle.getInt("padding.top", 0),
            bundle.getInt("padding.right", 0),
            bundle.getInt("padding.bottom", 0)
        )
        val fp = ZoomPositionCameraEvent(
            GeoPoint(lat, lng),
            ZoomPositionBuilder()
                .setZoomValue(zoom)
                .setBearingValue(bearing)
                .setTiltValue(tilt)
                .setBoundsValue(*bounds.orEmpty())
                .setIsAnimated(false)
        )
        val view = view
        // On the main thread with a sized view, the camera is moved directly with the view size;
        // otherwise the event goes through moveCamera, which queues or parks it.
        if (Looper.myLooper() == Looper.getMainLooper() && mapHasSize() && view != null) {
            fp.moveCamera(
                requireContext(),
                maxBoundingBox,
                view.width,
                view.height,
                CameraMoveCallback(m, completedCallback)
            )
        } else {
            this.moveCamera(fp, completedCallback)
        }
    }

    /**
     * Configures the map: turns off built-in controls, sets gestures from the stored flags, wires
     * listeners and managers, adds all parked content and then applies a camera position; it
     * returns at once without a map.
     */
    @SuppressLint("MissingPermission")
    fun setUpMap() {
        val m = getGoogleMap() ?: return
        val s = m.uiSettings
        try {
            s.isZoomControlsEnabled = false
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isCompassEnabled = false
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isMyLocationButtonEnabled = false
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isMapToolbarEnabled = false
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isRotateGesturesEnabled = isRotationGestureEnabled
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isTiltGesturesEnabled = isTiltGestureEnabled
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            s.isIndoorLevelPickerEnabled = false
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        setMapMode(mapMode)

        // My-location is switched on only when permissions exist; without them the setting is left
        // as the map has it.
        if (locationPermissionChecker.areAllPermissionsGranted()) {
            m.setMyLocationEnabled(isMyLocationEnabled)
        }
        // The same helper wiring as in setAlternateMyLocationIcon: a bearing tracker is created
        // only once per helper and registered with BearingProvider only when rotation is enabled.
        val helper = myLocationHelper
        val helperContext = requireContext()
        helper.googleMap = m
        helper.context = helperContext
        if (helper.rotationListener == null) {
            val bearingListener = helper.LocationBearingTracker(helperContext)
            helper.rotationListener = bearingListener
            bearingListener.bearingIntervalMs = GoogleMapMyLocationMarkerRotationHelper.BEARING_INTERVAL_MS
            if (helper.rotationEnabled) {
                BearingProvider.getInstance(bearingListener.appContext)
                    .registerListener(bearingListener, null, bearingListener.bearingIntervalMs)
            }
        }
        helper.start()
        // Observing the lifecycle lets the helper follow the fragment's lifecycle after setup.
        lifecycle.addObserver(helper)
        // The style is read from a raw resource and decoded as UTF-8 before being applied.
        val json = String(loadJSONFromResource(requireContext(), R.raw.google_maps_style), Charsets.UTF_8)
        val mapStyle = MapStyleJson(json)
        try {
            m.setMapStyle(mapStyle)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }

        // Set map callbacks
        try {
            // Every camera move start is passed to onCameraMoveCallback, which reacts only to
            // gestures.
            m.setOnCameraMoveStartedListener(GoogleMapWrapper.OnCameraMoveStartedListener { reason ->
                onCameraMoveCallback(reason)
            })
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        // One listener instance serves both short and long clicks.
        val listener = MapClickListener()
        try {
            m.setOnMapClickListener(listener)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            m.setOnMapLongClickListener(listener)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        // Marker clicks and drags go through MarkerEventManager, which the GeoJSON layers share.
        markerManager = MarkerEventManager(m)
        try {
            // Polygon clicks of the geometries go through the manager to handleGeoFeatureClick.
            polygonManager = PolygonManager(m)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            // Each camera idle reports the current camera to the callback through
            // notifyCameraChange.
            m.setOnCameraIdleListener(GoogleMapWrapper.OnCameraIdleListener {
                notifyCameraChange()
            })
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        // A fresh listener starts unloaded, so updateLayer queues cache clears until this map
        // reports it has loaded.
        val cacheListener = MapLoadedCacheListener()
        mapLoadedClearCacheListener = cacheListener
        try {
            m.setOnMapLoadedCallback(cacheListener)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        try {
            // Polyline clicks of the geometries go through the manager to handleGeoFeatureClick.
            polylineManager = PolylineManager(m)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        // Keys are collected and removed after each loop so a delayed collection is never changed
        // while it is being iterated.
        val locationKeys = LinkedList<String>()
        for ((key, p) in delayedMarkerMapLocations) {
            p.addToMap(m)
            addedMarkerMapLocations[key] = p
            locationKeys.add(key)
        }
        for (key in locationKeys) {
            delayedMarkerMapLocations.remove(key)
        }
        val journeyKeys = LinkedList<String>()
        for ((key, p) in delayedMarkerMapJourneys) {
            p.addToMap(m)
            addedMarkerMapJourneys[key] = p
            journeyKeys.add(key)
        }
        for (key in journeyKeys) {
            delayedMarkerMapJourneys.remove(key)
        }
        val shapeKeys = LinkedList<MapShape>()
        for ((shape, qp) in delayedMapObjects) {
            qp.build(requireContext(), m)
            addedMapObjects[shape] = qp
            shapeKeys.add(shape)
        }
        for (shape in shapeKeys) {
            delayedMapObjects.remove(shape)
        }
        val layerKeys = LinkedList<TileUrlProvider>()
        // Each parked overlay setting is added to the map and the resulting overlay recorded under
        // its provider.
        for ((i, value) in delayedTileOverlayMap) {
            val overlay: TileUrlRenderer?
            try {
                overlay = m.addTileOverlay(value)
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            addedTileOverlayMap[i] = overlay
            layerKeys.add(i)
        }
        for (tt in layerKeys) {
            delayedTileOverlayMap.remove(tt)
        }
        // Marks the map loaded and, holding the list lock, runs every queued runnable through
        // postOnHandlerAndWait on mapHandler, then empties the queue.
        val finishedCallback = Runnable {
            mapLoaded = true
            synchronized(mapLoadedRunnables) {
                for (runnable in mapLoadedRunnables) {
                    postOnHandlerAndWait(mapHandler, runnable)
                }
                mapLoadedRunnables.clear()
            }
        }
        val cameraPosition = this.cameraPosition
        val pendingCameraEvent = this.pendingCameraEvent
        // A pending camera event wins over a saved position; with neither, loading finishes right
        // away. In the first two cases the finishing callback travels with the move instead of
        // being run here.
        if (cameraPosition != null && pendingCameraEvent == null) {
            setCameraParameters(cameraPosition, finishedCallback)
        } else if (pendingCameraEvent != null) {
            this.moveCamera(pendingCameraEvent, finishedCallback)
        } else {
            finishedCallback.run()
        }

        try {
            // Padding is applied last, after the camera move has been started or queued.
            m.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
    }

    @Override
    override fun setMapMode(mapMode: MapMode?) {
        this.mapMode = mapMode
        val map = getGoogleMap()
        if (map != null) {
            // Needs a non-null mode once a map exists; SATELLITE selects the hybrid map type,
            // EMPTY selects no base map, and any other type selects the normal map.
            when (this.mapMode!!.mapType) {
                MapType.SATELLITE -> try {
                    map.mapType = GoogleMapWrapper.MAP_TYPE_HYBRID
                } catch (e: RemoteException) {
                    throw MapRemoteException(e)
                }
                MapType.EMPTY -> try {
                    map.mapType = GoogleMapWrapper.MAP_TYPE_NONE
                } catch (e: RemoteException) {
                    throw MapRemoteException(e)
                }
                else -> try {
                    map.mapType = GoogleMapWrapper.MAP_TYPE_NORMAL
                } catch (e: RemoteException) {
                    throw MapRemoteException(e)
                }
            }
        }
    }

    @Override
    override fun getMapMode(): MapMode? {
        return mapMode
    }

    private fun onCameraMoveCallback(reason: Int) {
        // Only user gestures count, and only while interaction is blocking: the running move is
        // cancelled, the pending event dropped and the touch flag set, so moveCamera ignores calls
        // until the camera is idle again.
        if (reason == GoogleMapWrapper.OnCameraMoveStartedListener.REASON_GESTURE && blockingCameraInteraction) {
            currentMoveTask?.cancel()
            pendingCameraEvent = null
            isCurrentlyTouched = true
        }
    }

    fun notifyCameraChange() {
        // A zoom of -1 means the map's current zoom is reported; the touch flag becomes the
        // event's user-interaction value and is then reset.
        notifyZoomLevelChange(-1f, isCurrentlyTouched)
        isCurrentlyTouched = false
    }

    private fun notifyZoomLevelChange(zoom: Float, animate: Boolean) {
        val map = this.map
        if (map != null && callback != null) {
            val currentTask = currentMoveTask
            // Nothing is reported while a posted move is still running, so the callback hears only
            // about settled positions.
            if (currentTask == null || currentTask.isFinished) {
                val pos = map.cameraPosition

                // Ignore default pos in 0/0
                if (abs(pos.target.latitude) < 5 && abs(pos.target.longitude) < 5) {
                    // A target within 5 degrees of 0/0 on both axes, for example latitude 3 and
                    // longitude -4, is treated as unset and not reported.
                    return
                }
                // A given zoom replaces the camera's, which lets setMaxZoomLevel and
                // setMinZoomLevel report their limit instead of the current zoom.
                val actualZoom = if (zoom < 0) pos.zoom else zoom
                val fp = ZoomPositionCameraEvent(
                    GeoPoint(pos.target.latitude, pos.target.longitude),
                    ZoomPositionBuilder()
                        .setZoomValue(actualZoom)
                        .setBearingValue(pos.bearing)
                        .setTiltValue(pos.tilt)
                        .setBoundsValue(*getBounds().orEmpty())
                        .setUserInteractionValue(animate)
                )
                callback!!.onCameraChange(fp)
            }
        }
    }

    /**
     * Sets the maximum zoom level of the map component. If the current zoom level exceeds the given
     * max zoom level (or no value is given) then the zoom level will be set to the max zoom level.
     *
     * @param maxZoom The maximum zoom level.
     */
    @Override
    override fun setMaxZoomLevel(maxZoom: Float) {
        // Deferred until the map has loaded. A non-positive value falls back to the map's own
        // maximum, and a camera above the limit makes the callback receive a camera event at that
        // limit.
        runWhenMapIsLoaded(Runnable {
            val maxZoomLevel: Float = if (maxZoom > 0) maxZoom else try {
                map!!.maxZoomLevel
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            try {
                map!!.setMaxZoomPreference(maxZoomLevel)
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            if (map!!.cameraPosition.zoom > maxZoomLevel) {
                notifyZoomLevelChange(maxZoomLevel, false)
            }
        })
    }

    /**
     * Sets the minimum zoom level of the map component. If the current zoom level is smaller than the given
     * min zoom level then the zoom level will be set to the min zoom level.
     *
     * @param minZoom The minimum zoom level.
     */
    @Override
    override fun setMinZoomLevel(minZoom: Float) {
        // Deferred until the map has loaded; a non-positive value falls back to the map's own
        // minimum zoom.
        runWhenMapIsLoaded(Runnable {
            val m = map
            val minZoomLevel: Float = if (minZoom > 0) minZoom else try {
                m!!.minZoomLevel
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            try {
                m!!.setMinZoomPreference(minZoomLevel)
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            if (map!!.cameraPosition.zoom < minZoom) {
                notifyZoomLevelChange(minZoom, false)
            }
        })
    }

    /**
     * Checks if *MapMarker*s are present in added/delayed marker maps.
     *
     * @param marker The MapMarker to be checked
     * @return True if MapMarker is present, false otherwise
     */
    @Override
    override fun hasJourneyMarker(marker: MapMarker): Boolean {
        // Looks for the marker object itself among both the added and the parked journey markers.
        return (addedMarkerMapJourneys as Map<String, MapMarker>).containsValue(marker) ||
                (delayedMarkerMapJourneys as Map<String, MapMarker>).containsValue(marker)
    }

    /**
     * Adds a marker for a journey to the map component.
     *
     * @param params A fully specified obj for representing all necessary data of this journey.
     * @return A marker object which represents the location of the journey on the map.
     */
    @Override
    override fun addMarker(params: NearbyJourneyParams): MapMarker? {
        val journey: MatchingJourney = params.journey
        // A journey seen before returns its existing marker, whether on the map or parked, without
        // counting a hit.
        val key = journey.name + journey.handle.data
        if (addedMarkerMapJourneys.containsKey(key)) {
            return addedMarkerMapJourneys[key]
        }
        if (delayedMarkerMapJourneys.containsKey(key)) {
            return delayedMarkerMapJourneys[key]
        }
        // Icons are scaled to the product icon size from the dimensions; a bitmap wins over a
        // resource, and with neither an IllegalArgumentException is thrown.
        val targetSize = requireContext().resources.getDimensionPixelSize(
            R.dimen.haf_map_marker_livemap_product_icon_size
        )
        val icon: Bitmap? = if (params.bitmap != null) {
            GraphicUtils.scale(params.bitmap, targetSize)
        } else if (params.resource != 0) {
            GraphicUtils.getScaledBitmapOrNull(requireContext(), params.resource, targetSize)
        } else {
            null
        }
        if (icon == null) {
            throw IllegalArgumentException("NearbyJourneyParams must define an icon")
        }
        // The arrow is optional, and a given arrow bitmap is used without scaling.
        var arrow: Bitmap? = null
        if (params.bitmapArrow != null) {
            arrow = params.bitmapArrow
        } else if (params.resourceArrow != 0) {
            arrow = GraphicUtils.getBitmapOrNull(requireContext(), params.resourceArrow)
        }
        val marker = JourneyMarker(params, icon, arrow, this)
        marker.setAnchor(0.5f, 0.5f)
        // Journey markers are flat and centered, unlike location markers.
        marker.setFlat(true)
        val googleMap = getGoogleMap() ?: return marker.also { delayedMarkerMapJourneys[key] = it }
        marker.addToMap(googleMap)
        addedMarkerMapJourneys[key] = marker
        return marker
    }

    /**
     * Removes a marker of a journey, if it is part of the component.
     *
     * @param journey The representing element of the journey
     */
    @Override
    override fun removeMarker(journey: MatchingJourney) {
        // A journey marker is removed on the first call, with no hit count; the removed flag and
        // the arrow change while holding the marker's lock, then the main and label markers are
        // taken off.
        val key = journey.name + journey.handle.data
        if (delayedMarkerMapJourneys.containsKey(key)) {
            val marker = delayedMarkerMapJourneys[key]
            if (marker != null) {
                synchronized(marker) {
                    marker.removed = true
                    marker.arrowMarker?.remove()
                    marker.arrowMarker = null
                }
                marker.googleMarker?.remove()
                marker.labelMarker?.remove()
            }
            delayedMarkerMapJourneys.remove(key)
        }
        if (addedMarkerMapJourneys.containsKey(key)) {
            val marker = addedMarkerMapJourneys[key]
            if (marker != null) {
                synchronized(marker) {
                    marker.removed = true
                    marker.arrowMarker?.remove()
                    marker.arrowMarker = null
                }
                marker.googleMarker?.remove()
                marker.labelMarker?.remove()
            }
            addedMarkerMapJourneys.remove(key)
        }
    }

    @Override
    override fun setBearingUpdateMode(mode: BearingUpdateMode) {
        // The mode goes to the current helper only; a helper created later by
        // setAlternateMyLocationIcon does not receive it from here.
        myLocationHelper.setBearingMode(mode)
    }

    @Override
    override fun setInitialBoundingBox(initialboundingBox: GeoRect?) {
        // Only stored; adjustBounds reads it when the camera center has left the max bounding box.
        initialBoundingBox = initialboundingBox
    }

    @Override
    override fun setMapCallback(callback: MapEventCallback?) {
        this.callback = callback
    }

    @Override
    override fun setBlockingCameraInteraction(blockInteraction: Boolean) {
        // Takes effect at the next gesture start, which is when onCameraMoveCallback reads it.
        blockingCameraInteraction = blockInteraction
    }

    /**
     * Moves the map to the given camera position.
     *
     * @param fp The camera position to apply
     */
    private fun moveCamera(fp: CameraEvent) {
        moveCamera(fp, null)
    }

    @Override
    override fun getMapFragment(): Fragment {
        return this
    }

    private fun moveCamera(fp: CameraEvent, completedCallback: Runnable?) {
        // Programmatic moves are dropped, not queued, while the user is touching the map.
        if (isCurrentlyTouched) {
            return
        }
        var completedCallback = completedCallback
        // A running move is cancelled and its event becomes pending until the new task starts; its
        // completion callback is kept by combining it with the new one through a SwitchRunnable.
        if (currentMoveTask != null) {
            currentMoveTask!!.cancel()
            pendingCameraEvent = currentMoveTask!!.event
            val oldCompleted = currentMoveTask!!.completedCallback
            if (oldCompleted != null) {
                val nextCallback = completedCallback
                completedCallback = if (nextCallback == null) oldCompleted else SwitchRunnable(6, oldCompleted, nextCallback)
            }
            currentMoveTask = null
        }
        val map = getGoogleMap()
        // Without a map the event is parked, replacing any earlier pending event.
        if (map == null) {
            pendingCameraEvent = fp
            return
        }
        // Each move runs as a task posted on zoomHandler.
        currentMoveTask = CameraMoveTask(map, fp, completedCallback)
        zoomHandler.post(currentMoveTask!!)
    }

    /**
     * Restricts the camera target to the max bounding box and moves the camera back into it if necessary.
     */
    private fun adjustBounds() {
        val currentTask = currentMoveTask
        // When no move is running and the center lies outside the max box, zooms animated to the
        // initial box, or to the max box when none is set.
        if ((currentTask == null || currentTask.isFinished) && !GeoUtils.isPointInRect(getCenter(), maxBoundingBox)) {
            val rect = initialBoundingBox ?: maxBoundingBox
            zoom(ZoomPositionBuilder().setBoundsValue(*rect!!.toArray()).setIsAnimated(true).setPadding(0))
        }
        val maxBounds = maxBoundingBox
        // A null max box clears the camera target restriction; otherwise its lower-left and
        // upper-right corners build the allowed bounds.
        val bounds = if (maxBounds == null) null else LatLngBounds(
            LatLng(maxBounds.lowerLatitude, maxBoundingBox!!.leftLongitude),
            LatLng(maxBoundingBox!!.upperLatitude, maxBoundingBox!!.rightLongitude)
        )
        try {
            map!!.setLatLngBoundsForCameraTarget(bounds)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
    }

    @Override
    override fun resetViewport() {
        val map = getGoogleMap() ?: return
        // Does nothing without a map; the animated move goes through the normal moveCamera path,
        // so it is dropped while the user is touching.
        val cp: CameraPosition = map.cameraPosition
        // Keep target and zoom, reset bearing and tilt
        moveCamera(
            CameraMoveRequest(
                ZoomPositionBuilder()
                    .setBoundsValue(GeoPoint(cp.target.latitude, cp.target.longitude))
                    .setZoomValue(cp.zoom)
                    .setBearingValue(0f)
                    .setTiltValue(0f)
                    .setIsAnimated(true)
            )
        )
    }

    @Override
    override fun setMyLocationEnabled(enable: Boolean) {
        // Only stored; the map picks it up in onResume or setUpMap.
        isMyLocationEnabled = enable
    }

    /**
     * Adds more LocationParams to a MarkerSource if present.
     *
     * @param params The object which will be added
     * @param p The MarkerSource which may contain more LocationParams objects associated
     */
    private fun addMoreLocationParams(params: LocationParams?, p: MarkerSource) {
        // Extra params for an already shown location are queued on the marker; any exception,
        // including a marker that is not a location marker, is caught and ignored.
        if (params != null) {
            try {
                val marker = p as MarkerObject
                val context = requireContext()
                synchronized(marker) {
                    if (marker.pendingParams == null) {
                        marker.pendingParams = LinkedList<LocationParams>()
                    }
                    marker.pendingParams.add(params)
                    // The icon is refreshed only while the marker still has hits.
                    if (marker.hitCount > 0) {
                        marker.updateIcon(context)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removes a LocationParams object from a MarkerSource, if it was added before.
     *
     * @param params The object which will be removed
     * @param p      The MarkerSource which should contain the LocationParams object
     */
    private fun removeMoreLocationParams(params: LocationParams?, p: MarkerSource) {
        // Mirrors addMoreLocationParams: params are removed from location markers only, and any
        // exception is caught and ignored.
        if (params != null) {
            try {
                (p as MarkerObject).removeParams(requireContext(), params)
            } catch (e: Exception) {
            }
        }
    }

    fun buildLocationID(location: Location): String {
        // The key is the location's own key, or its name when that key is null, followed by the
        // Location class name; locations with equal keys share one marker.
        return (location.createKey() ?: location.name) + Location::class.java.canonicalName
    }

    /**
     * Linear scan over added location markers comparing their Google marker; parked markers are
     * not searched.
     */
    private fun findLocationParamsToMarker(marker: Marker2?): LocationParams? {
        for (entry in addedMarkerMapLocations.values) {
            if (entry.googleMarker != null && entry.googleMarker == marker) {
                return entry.locationParams
            }
        }
        return null
    }

    /**
     * Same scan over added journey markers, returning the journey only when journey params are
     * present.
     */
    private fun findJourneyToMarker(marker: Marker2?): MatchingJourney? {
        for (entry in addedMarkerMapJourneys.values) {
            if (entry.googleMarker != null && entry.googleMarker == marker && entry.journeyParams != null) {
                return entry.journeyParams!!.journey
            }
        }
        return null
    }

    /**
     * Same scan as findLocationParamsToMarker, but returns the location itself.
     */
    private fun findLocationToMarker(marker: Marker2?): Location? {
        for (entry in addedMarkerMapLocations.values) {
            if (entry.googleMarker != null && entry.googleMarker == marker && entry.locationParams != null) {
                return entry.locationParams!!.location
            }
        }
        return null
    }

    @Override
    override fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    @Override
    override fun runWhenMapIsLoaded(runnable: Runnable) {
        // Under the list lock, so a runnable cannot be queued after the finishing callback has
        // drained the list; once loaded, it is posted instead.
        synchronized(mapLoadedRunnables) {
            if (mapLoaded) {
                mapHandler.post(runnable)
            } else {
                mapLoadedRunnables.add(runnable)
            }
        }
    }

    /**
     * Sets an alternate icon for the map component to display as our own location.
     *
     * @param iconResId The resource id of the icon
     */
    @Override
    override fun setAlternateMyLocationIcon(iconResId: Int, anchorPointId: Int) {
        // A zero resource id, or one without a drawable, falls back to the default rotation
        // helper. The old helper is unobserved and stopped before its replacement is wired up.
        val iconDrawable =
            if (iconResId != 0) ContextCompat.getDrawable(requireContext(), iconResId) else null
        lifecycle.removeObserver(myLocationHelper)
        myLocationHelper.stop()
        myLocationHelper = if (iconDrawable != null) {
            GoogleMapCustomLocationMarkerHelper(
                GraphicUtils.toBitmap(iconDrawable), anchorPointId
            )
        } else {
            GoogleMapMyLocationMarkerRotationHelper()
        }
        val helper = myLocationHelper
        val helperContext = requireContext()
        // Uses the map field, which is still null when this runs before the map exists.
        helper.googleMap = map
        helper.context = helperContext
        if (helper.rotationListener == null) {
            val bearingListener = helper.LocationBearingTracker(helperContext)
            helper.rotationListener = bearingListener
            bearingListener.bearingIntervalMs = GoogleMapMyLocationMarkerRotationHelper.BEARING_INTERVAL_MS
            if (helper.rotationEnabled) {
                BearingProvider.getInstance(bearingListener.appContext)
                    .registerListener(bearingListener, null, bearingListener.bearingIntervalMs)
            }
        }
        helper.start()
        lifecycle.addObserver(helper)
    }

    @Override
    override fun setIndoorEnabled(enable: Boolean) {
        val map: GoogleMapWrapper = getGoogleMap() ?: return
        try {
            map.isIndoorEnabled = enable
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
    }

    @Override
    override fun toPixels(gp: GeoPoint?, reuse: Point?): Point? {
        val map: GoogleMapWrapper = getGoogleMap() ?: return null
        val projection = map.projection
        // gp must not be null; when a reuse point is given its coordinates are overwritten and it
        // is returned instead of the new point.
        val ll = LatLng(gp!!.latitude, gp.longitude)
        val p: Point = try {
            projection.toScreenLocation(ll)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        if (reuse != null) {
            reuse.set(p.x, p.y)
            return reuse
        }
        return p
    }

    @Override
    override fun fromPixels(x: Float, y: Float): GeoPoint? {
        val map = getGoogleMap() ?: return null
        val projection = map.projection
        // Pixel coordinates are truncated toward zero, so 10.9 becomes 10.
        val p = Point(x.toInt(), y.toInt())
        val ll: LatLng = try {
            projection.fromScreenLocation(p)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        return GeoPoint(ll.latitude, ll.longitude)
    }

    /**
     * Returns 0 without a map, same as getTilt and getZoomLevel.
     */
    fun getBearing(): Float {
        val map = getGoogleMap() ?: return 0f
        return map.cameraPosition.bearing
    }

    fun getTilt(): Float {
        val map = getGoogleMap() ?: return 0f
        return map.cameraPosition.tilt
    }

    @Override
    override fun getZoomLevel(): Float {
        val map = getGoogleMap()
        return if (map != null) map.cameraPosition.zoom else 0f
    }

    @Override
    override fun getCenter(): GeoPoint? {
        // Returns null without a map.
        val map = getGoogleMap()
        if (map != null) {
            val cameraTarget: LatLng = map.cameraPosition.target
            return GeoPoint(cameraTarget.latitude, cameraTarget.longitude)
        }
        return null
    }

    /**
     * Sets the padding of the map, so that e.g. zoom controls are not interfering with overlays.
     *
     * @param newPaddingLeft   The new padding to apply to the left edge
     * @param newPaddingTop    The new padding to apply to the top edge
     * @param newPaddingRight  The new padding to apply to the right edge
     * @param newPaddingBottom The new padding to apply to the bottom edge
     */
    @Override
    override fun setPadding(
        newPaddingLeft: Int,
        newPaddingTop: Int,
        newPaddingRight: Int,
        newPaddingBottom: Int
    ) {
        paddingLeft = newPaddingLeft
        paddingTop = newPaddingTop
        paddingRight = newPaddingRight
        paddingBottom = newPaddingBottom
        // A saved camera bundle is updated too, so onResume and setUpMap do not restore the old
        // padding.
        if (cameraPosition != null) {
            cameraPosition!!.putInt("padding.left", paddingLeft)
            cameraPosition!!.putInt("padding.top", paddingTop)
            cameraPosition!!.putInt("padding.right", paddingRight)
            cameraPosition!!.putInt("padding.bottom", paddingBottom)
        }
        val map = getGoogleMap()
        if (map != null) {
            try {
                map.setPadding(newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom)
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
    }

    /**
     * Sets the configuration for this map component, like if rotation/tilt gestures are enabled or not.
     *
     * @param configuration The configuration for this map component
     */
    @Override
    override fun configure(configuration: MapConfiguration?) {
        val arguments = Bundle()
        // Throws for a null configuration; replaces any earlier arguments, which onCreate reads.
        arguments.putBoolean(ARG_ROTATION_ENABLED, configuration!!.isRotationEnabled)
        arguments.putBoolean(ARG_TILT_ENABLED, configuration.isTiltEnabled)
        setArguments(arguments)
    }

    /**
     * Checks whether rotation gestures are enabled or disabled.
     *
     * @return True if rotations are enabled, false otherwise
     */
    @Override
    override fun isRotationEnabled(): Boolean {
        return isRotationGestureEnabled
    }

    /**
     * Checks whether tilt gestures are enabled or disabled.
     *
     * @return True if tilting is enabled, false otherwise
     */
    @Override
    override fun isTiltEnabled(): Boolean {
        return isTiltGestureEnabled
    }

    @Override
    override fun setRotationEnabled(enabled: Boolean) {
        // Stored for setUpMap and applied at once when a map exists; setTiltEnabled works the same
        // way.
        isRotationGestureEnabled = enabled
        val m = getGoogleMap()
        if (m != null) {
            val s = m.uiSettings
            try {
                s.isRotateGesturesEnabled = isRotationGestureEnabled
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
    }

    @Override
    override fun setTiltEnabled(enabled: Boolean) {
        isTiltGestureEnabled = enabled
        val m = getGoogleMap()
        if (m != null) {
            val s = m.uiSettings
            try {
                s.isTiltGesturesEnabled = isTiltGestureEnabled
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
    }

    /**
     * Set the maximum bounding box of the map.
     * Can be used to restrict the size of the map, e.g. to country bounds.
     *
     * @param bounds The maximum bounding box
     */
    @Override
    override fun setMaxBoundingBox(bounds: GeoRect?) {
        maxBoundingBox = bounds
        // Stored now and applied through adjustBounds after the map has loaded.
        runWhenMapIsLoaded(Runnable { adjustBounds() })
    }

    @Override
    override fun getMaxBoundingBox(): GeoRect? {
        return maxBoundingBox
    }

    @Override
    override fun isBlockingCameraInteraction(): Boolean {
        return blockingCameraInteraction
    }

    @Override
    override fun zoom(builder: ZoomPositionBuilder) {
        // Goes through moveCamera, so it is dropped while the user is touching and parked without
        // a map.
        moveCamera(CameraMoveRequest(builder))
    }

    private fun zoomIfVisible() {
        // Waits for the next layout to retry the pending camera event; the listener removes itself
        // from the tree observer on first layout, and from both the observer and the view on
        // detach.
        if (view != null) {
            view!!.viewTreeObserver.addOnGlobalLayoutListener(layLis)
            view!!.addOnAttachStateChangeListener(layLis)
        }
    }

    companion object {
        /**
         * Asks whether street view is available at the camera target of the map of [component] (with the
         * app's maps API key from the manifest) and publishes the answer in [streetViewAvailable].
         */
        @JvmStatic
        fun streetviewAvailabilityCheckJob(component: GoogleMapComponent) {
            // Needs a camera target, a context and the API key from the manifest metadata; without
            // any of them nothing is published. The lookup runs in the fragment's lifecycle scope
            // and publishes true only for an OK status.
            val target = component.map?.cameraPosition?.target ?: return
            val context = component.context ?: return
            val apiKey = context.packageManager
                .getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
                .metaData?.getString("com.google.android.geo.API_KEY") ?: return
            component.lifecycleScope.launch {
                val status = com.google.maps.android.StreetViewUtils.fetchStreetViewData(target, apiKey)
                component.streetViewAvailable.value = status == com.google.maps.android.Status.OK
            }
        }

        /** Shows the tiles of the server's map [layer] on the map of [component]. */
        @JvmStatic
        fun applyLayer(component: GoogleMapComponent, layer: de.talnolor.data.MapLayer) {
            // Wraps the layer in a MapLayerTileUrlProvider and adds it like any other tile layer.
            component.addLayer(talnolor.MapLayerTileUrlProvider(layer))
        }

        /**
         * Argument keys written by configure and read in onCreate.
         */
        private const val ARG_ROTATION_ENABLED = "de.talnolor.android.arguments.ROTATION_ENABLED"
        private const val ARG_TILT_ENABLED = "de.talnolor.android.arguments.TILT_ENABLED"

        /**
         * Adds the tile overlay of a provider (posted by addLayer on the main handler, so it is
         * ordered with setUpMap). Without a map the settings are parked and added in setUpMap;
         * adding an already-added provider again is ignored.
         */
        @JvmStatic
        fun addTileOverlay(component: GoogleMapComponent, provider: TileUrlProvider, settings: TileOverlaySettings) {
            val googleMap = component.getGoogleMap()
            // In all outcomes, including a skipped duplicate, the provider is enabled afterwards,
            // which is why removeLayer disables it again in a later posted step.
            if (googleMap == null && !component.delayedTileOverlayMap.containsKey(provider)) {
                component.delayedTileOverlayMap[provider] = settings
            } else if (googleMap != null && !component.addedTileOverlayMap.containsKey(provider)) {
                val overlay: TileUrlRenderer?
                try {
                    overlay = googleMap.addTileOverlay(settings)
                } catch (e: RemoteException) {
                    throw MapRemoteException(e)
                }
                component.addedTileOverlayMap[provider] = overlay
            }
            provider.setEnabled(true)
        }

        /**
         * Hands a map event of [component] to its map callback, by the kind of event: location and
         * journey clicks, marker drags and map clicks. Without a callback the event is dropped.
         */
        @JvmStatic
        fun onMapEvent(component: GoogleMapComponent, event: MapEvent?) {
            val callback = component.callback ?: return
            // Drag events are reported without a marker; other event kinds, and null, are ignored.
            when (event) {
                is LocationGeoEvent -> callback.onLocationClicked(event)
                is JourneyGeoEvent -> callback.onJourneyClicked(event)
                is MarkerDragEvent -> callback.onMarkerDragged(null, event)
                is MapClickEvent -> callback.onMapClicked(event)
            }
        }

        /** Removes the markers, shapes and layers added to the map of [component] (see clear). */
        @JvmStatic
        fun removeClusterItems(component: GoogleMapComponent) {
            component.clear()
        }

        /** Applies the map settings of [component] to its map view again (see setUpMap). */
        @JvmStatic
        fun updateMapView(component: GoogleMapComponent) {
            component.setUpMap()
        }

        /** Runs the completion callback of a cancelled camera move, then the one of the new move. */
        @JvmStatic
        fun runCallbacks(first: Runnable, second: Runnable) {
            // Runs synchronously in the given order on the calling thread.
            first.run()
            second.run()
        }

        /**
         * Copies the raw resource into memory in 1024-byte chunks; both streams are closed in
         * finally with close errors ignored, and read failures become Resources.NotFoundException.
         */
        private fun loadJSONFromResource(context: Context, res: Int): ByteArray {
            val stream = context.resources.openRawResource(res)
            try {
                val output = ByteArrayOutputStream()
                try {
                    val buffer = ByteArray(1024)
                    while (true) {
                        val len = stream.read(buffer, 0, 1024)
                        if (len == -1) {
                            break
                        }
                        output.write(buffer, 0, len)
                    }
                } finally {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                    }
                    try {
                        output.close()
                    } catch (e: IOException) {
                    }
                }
                return output.toByteArray()
            } catch (e: IOException) {
                throw Resources.NotFoundException("Failed to read resource $res: $e")
            }
        }
    }

    inner class MapReadyListener : MapReady {
        /** The component whose map this listener sets up. */
        val component: GoogleMapComponent
            get() = this@GoogleMapComponent

        @Override
        override fun onMapReady(ip: GoogleMapWrapper) {
            // The ready map is not stored here; it is handed with this listener to a
            // DeferredActionRunnable posted on mapHandler, keeping the step on the main handler's
            // queue.
            mapHandler.post(DeferredActionRunnable(12, this, ip))
        }
    }

    inner class MapClickListener : GoogleMapWrapper.OnMapClickListener, GoogleMapWrapper.OnMapLongClickListener {
        /** The component whose map clicks this listener reports. */
        val component: GoogleMapComponent
            get() = this@GoogleMapComponent

        @Override
        override fun onMapClick(lng: LatLng) {
            // Clicks are dropped when no callback is set; long clicks are handled the same way
            // below.
            if (callback != null) {
                callback!!.onMapClicked(MapClickEvent(GeoPoint(lng.latitude, lng.longitude)))
            }
        }

        @Override
        override fun onMapLongClick(lng: LatLng) {
            if (callback != null) {
                callback!!.onMapLongClicked(MapClickEvent(GeoPoint(lng.latitude, lng.longitude)))
            }
        }
    }

    inner class MarkerEventManager(ip: GoogleMapWrapper) : MarkerManagerBase(ip) {
        /**
         * The dragged marker's location is used to look up its marker object; for a journey or
         * unknown marker, null is reported as the marker.
         */
        override fun onMarkerDragEnd(os: Marker2) {
            var marker: MapMarker? = null
            val location = findLocationToMarker(os)
            if (location != null) {
                marker =
                    addedMarkerMapLocations[this@GoogleMapComponent.buildLocationID(location)]
            }
            if (callback != null) {
                callback!!.onMarkerDragged(
                    marker,
                    MarkerDragEvent(GeoPoint(os.position.latitude, os.position.longitude))
                )
            }
        }

        override fun onMarkerClick(marker: Marker2): Boolean {
            // Returning true consumes the click: an open info window or a non-clickable location
            // consumes it without any callback.
            val infoWindowShown: Boolean = try {
                marker.isInfoWindowShown
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
            if (infoWindowShown) {
                return true
            }
            val params = findLocationParamsToMarker(marker)
            if (params != null) {
                if (!params.clickable) {
                    return true
                }
                val markerLocation = params.location
                if (callback != null && markerLocation != null) {
                    // Returning false leaves the click to the map's default handling when
                    // isLocationInJourneyOrConnection matches the location against the added map
                    // data.
                    if (isLocationInJourneyOrConnection(addedMapDataLocations, markerLocation) { location ->
                            buildLocationID(location)
                        }
                    ) {
                        return false
                    }
                    callback!!.onLocationClicked(LocationGeoEvent(markerLocation, params))
                }
            }
            // The journey lookup runs for every click that gets this far; the base manager then
            // handles the click and it is consumed.
            val journey = findJourneyToMarker(marker)
            if (callback != null && journey != null) {
                callback!!.onJourneyClicked(JourneyGeoEvent(journey))
            }
            super.onMarkerClick(marker)
            return true
        }
    }

    inner class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
        @Override
        override fun onGlobalLayout() {
            // The listener removes itself after the first layout, so each zoomIfVisible call gives
            // the pending event one more try.
            val view = view
            if (view != null) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (mapHasSize()) {
                    // Moves only when the view is sized and visible; otherwise the event stays
                    // pending.
                    if (view.visibility == View.VISIBLE && pendingCameraEvent != null) {
                        moveCamera(pendingCameraEvent!!)
                    }
                }
            }
        }

        @Override
        override fun onViewAttachedToWindow(v: View) {}

        @Override
        override fun onViewDetachedFromWindow(v: View) {
            // On detach both registrations are removed.
            v.removeOnAttachStateChangeListener(this)
            v.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Clears the tile caches of overlays which were updated before the map was loaded.
     */
    class MapLoadedCacheListener : GoogleMapWrapper.OnMapLoadedCallback {
        /**
         * Read and written only while holding this listener's lock, together with pendingOverlays,
         * shared with updateLayer.
         */
        var isLoaded = false
        /**
         * Weak references, so a queued overlay does not stay reachable just because it is waiting
         * for a cache clear.
         */
        val pendingOverlays = LinkedList<WeakReference<TileUrlRenderer>>()

        @Override
        override fun onMapLoaded() {
            synchronized(this) {
                isLoaded = true
                // Clears the caches of overlays queued before loading; overlays already collected
                // are skipped, and the list is emptied afterwards.
                for (reference in pendingOverlays) {
                    val overlay = reference.get()
                    if (overlay != null) {
                        try {
                            overlay.clearTileCache()
                        } catch (e: RemoteException) {
                            throw MapRemoteException(e)
                        }
                    }
                }
                pendingOverlays.clear()
            }
        }
    }

    /**
     * One camera move posted on zoomHandler: it parks the event when the fragment is not added or
     * its view has no size, otherwise it hands the event to a CameraMover with the view size.
     */
    inner class CameraMoveTask(
        googleMap: GoogleMapWrapper,
        val event: CameraEvent,
        completedCallback: Runnable?
    ) : CancelableTask() {
        val completedCallback: TaggedRunnable
        val googleMap: GoogleMapWrapper
        /**
         * Starts false; notifyZoomLevelChange and adjustBounds read it to tell whether a move is
         * still in progress.
         */
        var isFinished = false

        @Override
        override fun run() {
            // A task cancelled after being posted does nothing when it runs.
            if (isCanceled) {
                return
            }
            if (!isAdded) {
                // Delay
                pendingCameraEvent = event
                return
            }
            val view = view
            if (mapHasSize() && view != null) {
                pendingCameraEvent = null
                // Animated events get a ViewActionTask as the update callback, others a
                // DispatchingListener.
                val action: CameraUpdateCallback = if (event.isAnimated) ViewActionTask(3, this) else DispatchingListener(5, this)
                // Events that are not CameraMovers are rebuilt from their ZoomPositionBuilder into
                // a CameraMoveRequest.
                val mover = event as? CameraMover ?: CameraMoveRequest(event.toZoomPositionBuilder())
                mover.moveCamera(
                    requireContext(),
                    maxBoundingBox,
                    view.width,
                    view.height,
                    action
                )
            } else {
                // Delay
                pendingCameraEvent = event
                // Registers the layout listener so the parked event is tried again once the view
                // has been laid out.
                zoomIfVisible()
            }
        }

        init {
            // The completion callback is wrapped together with this task in a TaggedRunnable,
            // which moveCamera later reads from a replaced task.
            this.completedCallback = TaggedRunnable(3, this, completedCallback)
            this.googleMap = googleMap
        }
    }

}
