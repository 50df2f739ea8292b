package de.talnolor.map.viewmodel

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapConfigurationFactory
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.HaitiLayer
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.maps.utils.getGeoRect
import de.talnolor.proguard.Keep
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import talnolor.BackgroundTask
import talnolor.ConnectionSection
import talnolor.Connection
import talnolor.ConnectionJourneyFilter
import talnolor.ConditionalMapper
import talnolor.ConnectionFlyoutRequest
import talnolor.EventGroup
import talnolor.DataView
import talnolor.FloorMapViewModel
import talnolor.FlyoutParams
import talnolor.GenericAnimation
import talnolor.JourneyHighlight
import talnolor.LiveMapState
import talnolor.MapClickHandler
import talnolor.MapComponentState
import talnolor.MapDataHolder
import talnolor.MapDataKey
import talnolor.MapInteractionHandler
import talnolor.MapModeSelection
import talnolor.favoriteLocationsFlow
import talnolor.MapModeUpdate
import talnolor.MapScreenEvent
import de.talnolor.maps.overlay.MapOverlay
import talnolor.MapSelectOptions
import talnolor.MapTileLayerManager
import talnolor.MapViewport
import talnolor.ScreenPoint
import talnolor.MapFollowMode
import talnolor.MobilityMapState
import talnolor.MessageHint
import talnolor.QuickSelectionState
import talnolor.SelectionRequest
import talnolor.getScopeName
import talnolor.getScopedViewModelStore
import de.talnolor.utils.livedata.postEvent
import talnolor.postUi
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of a map screen. Instances are scoped by [ARG_VIEWMODEL_SCOPE], see [forScreen] and [forBundle].
 */
@Keep
class MapViewModel(application: Application, arguments: Bundle) : BundledAndroidViewModel(application, arguments) {

    /** Told the location a screen's planner is to start from (posted to the UI thread). */
    fun interface StartLocationObserver {
        fun onStartLocation(location: Location)
    }

    interface LocationSelectionListener {
        fun onLocationSelected(location: Location)
        fun onLocationUnselected(location: Location)
    }

    companion object {

        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"
        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"
        const val ARG_HAS_INIT_ZOOM = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"
        const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"

        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"

        /** The view model of the map screen whose arguments are [bundle]; see [forBundle]. */
        @JvmStatic
        fun create(activity: ComponentActivity, lifecycleOwner: LifecycleOwner, bundle: Bundle): MapViewModel =
            forBundle(activity, lifecycleOwner, bundle)

        /** The view model of the map screen; see [forScreen]. */
        @JvmStatic
        fun create(activity: ComponentActivity, mapScreen: Fragment, lifecycleOwner: LifecycleOwner?): MapViewModel =
            forScreen(activity, mapScreen, lifecycleOwner)

        @JvmStatic
        fun forBundle(activity: ComponentActivity, lifecycleOwner: LifecycleOwner, bundle: Bundle): MapViewModel {
            return createFromBundle(activity, lifecycleOwner, bundle)
        }

        @JvmStatic
        @JvmOverloads
        fun forScreen(activity: ComponentActivity, mapScreen: Fragment, lifecycleOwner: LifecycleOwner? = null): MapViewModel {
            return getOrCreateForScreen(activity, mapScreen, lifecycleOwner)
        }

        private fun createFromBundle(activity: ComponentActivity, lifecycleOwner: LifecycleOwner, bundle: Bundle): MapViewModel {
            getScopeFromBundle(bundle)?.let {
                return obtainViewModel(it, lifecycleOwner, activity, bundle)
            }
            throw IllegalArgumentException("ViewModel scope not defined for this arguments")
        }

        private fun getOrCreateForScreen(activity: ComponentActivity, mapScreen: Fragment, lifecycleOwner: LifecycleOwner?): MapViewModel {
            val screenArgs = mapScreen.requireArguments()
            // An explicit scope or a known config name wins; otherwise the scope is derived from
            // the screen.
            val scope = getScopeFromBundle(screenArgs) ?: getScopeName(mapScreen)
            val owner = lifecycleOwner ?: mapScreen
            return obtainViewModel(scope, owner, activity, mapScreen.requireArguments())
        }

        private fun getScopeFromBundle(bundle: Bundle): String? {
            var scope = bundle.getString(ARG_VIEWMODEL_SCOPE)

            // Without an explicit scope, the mobility map and the live map are scoped by their config name
            if (scope == null) {
                val configName = bundle.getString(ARG_CONFIG_NAME)
                scope = if (configName == "mobilitymap" || configName == "livemap") configName else null
            }
            return scope
        }

        private fun obtainViewModel(scope: String, lifecycleOwner: LifecycleOwner, activity: ComponentActivity, bundle: Bundle): MapViewModel {
            // The scope is written back into the bundle, which for a screen is the fragment's own
            // arguments. A recreated screen therefore finds the same scope, and the new instance
            // reads it into scopeName.
            bundle.putString(ARG_VIEWMODEL_SCOPE, scope)
            val store = getScopedViewModelStore(activity, lifecycleOwner, scope)
            val factory: ViewModelProvider.Factory = BundledAndroidViewModelFactory(activity.application, bundle)
            val viewModelProvider = ViewModelProvider(store, factory)
            // If the scoped store already holds an instance, it is returned and this bundle is not
            // used.
            return viewModelProvider[MapViewModel::class.java]
        }
    }

    /**
     * Told the location a map flyout takes as start (as a [StartLocationObserver]) or as destination (as a
     * [talnolor.TargetLocationCallback]); while it is null, [defaultLocationListener] is told.
     */
    var locationListener: Any? = null

    /** The listener of flyout start and destination locations while no [locationListener] is set. */
    var defaultLocationListener: Any? = null

    var pendingLocationListener: LocationSelectionListener? = null
    var selectionListenerRef: LocationSelectionListener? = null
    var mapIndex = 0
    var isLoaded = false
    var currentMapMode: MapModeSelection? = null
    var isReady = false
    var pendingFlyout: FlyoutParams? = null

    /** The external product mask last applied to the quick selection; -1 until one was applied. */
    var pendingCount: Int = -1

    /** The tile layers of the custom map mode shown; kept here so they outlive a recreated screen view. */
    var modeLayers: MapTileLayerManager? = null

    private val _quickSelectionState = MutableLiveData<QuickSelectionState>()

    private val quickSelectionGroups = _quickSelectionState.map { it.groups }.distinctUntilChanged()
    /**
     * The observer never fires during construction, because _quickSelectionState starts without a
     * value and the mapped source emits nothing until it gets one. This matters: updateLayers
     * reads mapConfiguration and zoomLevel, which are initialised further down and would still be
     * null here.
     */
    private val quickSelectionObserver = Observer<List<QuickSelectionGroup>> { updateLayers() }

    init {
        // A ViewModel has no lifecycle of its own, so the observer is registered forever and
        // removed again in onCleared. Thanks to distinctUntilChanged it runs only when the group
        // list changes, not when only the mode changes.
        quickSelectionGroups.observeForever(quickSelectionObserver)
    }

    val configName: String = arguments.getString(ARG_CONFIG_NAME, "default")
    private val scopeName: String = arguments.getString(ARG_VIEWMODEL_SCOPE, "default")
    val zoomOnCurrentPosition: Boolean = arguments.getBoolean(ARG_HAS_INIT_ZOOM, true)
    val detailedFlyout: Boolean = arguments.getBoolean(ARG_DETAILED_FLYOUT, true)
    val simpleFlyoutButtonMask: Int = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)

    private val _viewport = MutableLiveData<MapViewport>()
    private val _selectionRequests = MutableLiveData<SelectionRequest?>()
    /**
     * -1 means no selection.
     */
    var _selectedIndex = MutableLiveData(-1)
    val haitiLayerList = ArraySet<HaitiLayer>()
    val interactionHandler = MapInteractionHandler()
    val interactionState = interactionHandler.state

    private val _serviceAreas = MutableStateFlow<List<Any>>(emptyList())
    val serviceAreas: StateFlow<List<Any>> = _serviceAreas

    /** Replaces the service area (e.g. of a sharing provider) shown on the map; an empty list removes it. */
    fun setServiceArea(features: List<Any>) {
        _serviceAreas.value = features
    }

    /** The start and destination of a booking shown on the map; null when there are none. */
    val bookingLocations = MutableLiveData<List<Location>?>()
    private val _haitiLayers = MutableStateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>>(emptyMap())

    private val _overlay = MutableLiveData<MapOverlay>()
    private val _isMapVisible = MutableLiveData(true)
    private val _mapPadding = MutableLiveData(Rect())

    private val _pendingMapDataObjects: MutableMap<Any, Job> = LinkedHashMap()
    private val _mapDataObjects = MutableStateFlow<Set<MapDataHolder>>(emptySet())
    val mapDataObjects: StateFlow<Set<MapDataHolder>> = _mapDataObjects

    private val _messages = MutableLiveData<MessageHint>()
    private val _zoomEvents = MutableLiveData<Event<ZoomPositionBuilder>>()
    var lastZoomTime = AtomicLong()
    private val _cameraEvents = MutableLiveData<Event<CameraEvent>>()
    var lastCameraTime = AtomicLong()
    private val _geoEvents = MutableLiveData<Event<GeoEvent>>()
    private val _isLoadingFlag = MutableLiveData<Boolean>()
    private val _resetEvents = MutableLiveData<Event<Unit>>()
    private val _messageText = MutableLiveData<String>()
    private val _clearEvents = MutableLiveData<Event<Unit>>()
    private val _refreshEvents = MutableLiveData<Event<Unit>>()
    private val _updateEvents = MutableLiveData<Event<Unit>>()
    private val _recenterEvents = MutableLiveData<Event<Unit>>()
    private val _journeyEvents = MutableLiveData<Event<Journey>>()
    private val _showEvents = MutableLiveData<Event<Unit>>()
    private val _closeEvents = MutableLiveData<Event<Unit>>()
    private val _viewEvents = MutableLiveData<Event<View>>()
    private val _dismissEvents = MutableLiveData<Event<Unit>>()

    private val _expandingCrosshairEnabled = MutableLiveData(MainConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true))
    private val _isMapReady = MutableLiveData(true)
    private val _bearingMode = MutableLiveData<BearingUpdateMode>()
    private val _expandAnimations = MutableLiveData<MutableList<GenericAnimation>>(ArrayList())
    private val _isChangingMode = MutableLiveData<Boolean>()

    val nearbyJourneyRequests = MutableLiveData<Event<NearbyJourneyParams>>()
    private val _mapModeState = MutableLiveData<MapModeUpdate>()
    private val _zoomToLocationEvents = MutableLiveData<Event<Unit>>()
    private val _boundingBoxMax = MutableLiveData<GeoRect>()
    private val _boundingBox = MutableLiveData<GeoRect>()
    private val _visibleRect = MutableLiveData<GeoRect>()
    private val _isShowingMapData = MutableLiveData<Boolean>()
    private val _isLoadingOverlay = MutableLiveData(false)
    private val _journeysByKey = MutableLiveData<Map<String, Journey>>(emptyMap())
    private val _journeyHandleData = MutableLiveData<String>()
    private val _isMapDataLoading = MutableLiveData(false)
    private val _mapBearing = MutableLiveData<Float>()
    private val _isDetailsVisible = MutableLiveData(false)
    private val _liveMapState = LiveMapSettingsSaver(this)

    /**
     * The configuration is built once on the IO dispatcher, when the LiveData first becomes
     * active, and is delivered on the main thread.
     */
    val mapConfiguration: LiveData<MapConfiguration> = liveData {
        emit(withContext(Dispatchers.IO) {
            MapConfigurationFactory.create(getApplication(), configName)
        })
    }
    val componentState = MapComponentState()

    /** The user's stored locations for the favorite markers of the map (see [favoriteLocationsFlow]). */
    val favoriteLocations: LiveData<List<SmartLocation>> =
        mapConfiguration.switchMap { favoriteLocationsFlow(it, getApplication<Application>()).asLiveData() }

    /** The floors of the indoor map and the selected one, for the floor chooser. */
    val floorData = FloorMapViewModel()

    /** The floor shown on the map; see [floorData]. */
    val selectedFloor: MutableLiveData<DataView?>
        get() = floorData.selectedFloor
    var showFlyoutState = MutableLiveData(true)

    val isCurrentPositionEnabled: LiveData<Boolean> = mapConfiguration.map { it.isCurrentPositionEnabled }
    val isShowBoundingBoxEnabled: LiveData<Boolean> = mapConfiguration.map { it.isShowBoundingBoxEnabled }
    val isShowListFlyoutEnabled: LiveData<Boolean> = mapConfiguration.map { it.isShowListFlyoutEnabled }
    val isNetworkLayerEnabled: LiveData<Boolean> = mapConfiguration.map { it.networkLayer != null }
    val isBookTaxiEnabled: LiveData<Boolean> = mapConfiguration.map { it.isBookTaxiEnabled }
    val isTripSearchEnabled: LiveData<Boolean> = mapConfiguration.map { it.isTripSearchEnabled }
    val tripSearchEnabled: LiveData<Boolean>
        get() = isTripSearchEnabled
    val isQrCodeEnabled: LiveData<Boolean> = mapConfiguration.map { it.isQrCodeEnabled }
    val sideDrawerButtonVisible: LiveData<Boolean> = mapConfiguration.map {
        ConditionalMapper(1).apply(it) as Boolean
    }

    /**
     * While the map is hidden the viewport is null, so observers do not move a map that is not
     * shown.
     */
    val viewport: LiveData<MapViewport?> = multiMapLiveData(_viewport, _isMapVisible) { viewport, visible ->
        if (visible == true) viewport else null
    }
    val selectedIndex: LiveData<Int> = _selectedIndex
    val haitiLayers: StateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>> = _haitiLayers
    val selectionRequests: LiveData<SelectionRequest?> = _selectionRequests

    /** The location selected on the map, if any; see [select]. */
    val selectedLocation: LiveData<Location?> = _selectionRequests.map { it?.location }

    /** Told about clicks on the empty map, e.g. to drop the selection. */
    var mapClickHandler: MapClickHandler? = null
    val zoomLevel = MutableLiveData<Float>()
    val overlay: LiveData<MapOverlay> = _overlay
    val mapPadding: LiveData<Rect> = _mapPadding

    /** The padding of the map, as screens set it; see [mapPadding]. */
    val padding: MutableLiveData<Rect>
        get() = _mapPadding
    val isMapVisible: LiveData<Boolean> = _isMapVisible
    val messages: LiveData<MessageHint> = _messages
    val zoomEvents: LiveData<Event<ZoomPositionBuilder>> = _zoomEvents
    @JvmField
    val cameraEvents: LiveData<Event<CameraEvent>> = _cameraEvents
    val geoEvents: LiveData<Event<GeoEvent>> = _geoEvents
    val isLoadingFlag: LiveData<Boolean> = _isLoadingFlag
    val resetEvents: LiveData<Event<Unit>> = _resetEvents
    val messageText: LiveData<String> = _messageText
    val clearEvents: LiveData<Event<Unit>> = _clearEvents
    val refreshEvents: LiveData<Event<Unit>> = _refreshEvents
    val updateEvents: LiveData<Event<Unit>> = _updateEvents
    val recenterEvents: LiveData<Event<Unit>> = _recenterEvents
    val journeyEvents: LiveData<Event<Journey>> = _journeyEvents
    val showEvents: LiveData<Event<Unit>> = _showEvents
    val closeEvents: LiveData<Event<Unit>> = _closeEvents
    val viewEvents: LiveData<Event<View>> = _viewEvents
    val dismissEvents: LiveData<Event<Unit>> = _dismissEvents
    val expandingCrosshairEnabled: LiveData<Boolean> = _expandingCrosshairEnabled
    val isMapReady: LiveData<Boolean> = _isMapReady
    val bearingMode: MutableLiveData<BearingUpdateMode> = _bearingMode
    val expandAnimations: LiveData<List<GenericAnimation>> = _expandAnimations.map { it }

    /** The expand and collapse animators registered by [talnolor.MapExpandController]. */
    val expandAnimators: MutableLiveData<MutableList<GenericAnimation>>
        get() = _expandAnimations
    val isChangingMode: LiveData<Boolean> = _isChangingMode
    val zoomToLocationEvents: LiveData<Event<Unit>> = _zoomToLocationEvents
    val mapModeState: LiveData<MapModeUpdate> = _mapModeState
    val boundingBoxMax: LiveData<GeoRect> = _boundingBoxMax
    val boundingBox: LiveData<GeoRect> = _boundingBox
    val visibleRect: LiveData<GeoRect> = _visibleRect
    val quickSelectionState: LiveData<QuickSelectionState> = _quickSelectionState
    /**
     * True only when quick selection state exists and an item index is selected; -1 means nothing
     * is selected.
     */
    val isQuickSelectionItemSelected: LiveData<Boolean> = multiMapLiveData(selectedIndex, quickSelectionState) { index, state ->
        state != null && index != null && index >= 0
    }
    @JvmField
    val liveMapState: LiveData<LiveMapState?> = _liveMapState
    val isLoadingOverlay: LiveData<Boolean> = _isLoadingOverlay
    val journeysByKey: LiveData<Map<String, Journey>> = _journeysByKey
    val journeyHandleData: LiveData<String> = _journeyHandleData
    val isMapDataLoading: LiveData<Boolean> = _isMapDataLoading
    val mapBearing: LiveData<Float> = _mapBearing
    val isDetailsVisible: LiveData<Boolean> = _isDetailsVisible

    val hasMapData: LiveData<Boolean> = mapDataObjects.map { it.isNotEmpty() }.asLiveData()

    /**
     * The filter of the live map: the connection and the journey shown on the map (the last one added of each;
     * journeys only when not fully tracked), with their map data held weakly.
     */
    val liveMapFilter: LiveData<ConnectionJourneyFilter> = mapDataObjects.map { holders ->
        val connectionHolder = holders.findLast { it.key.origin is Connection }
        val journeyHolder = holders.findLast { it.key.origin is Journey && !it.key.styling.fullyTracked }
        ConnectionJourneyFilter(
            connectionFilter = connectionHolder?.key?.origin as? Connection,
            connectionMapData = connectionHolder?.let { WeakReference(it.mapData) },
            journeyFilter = journeyHolder?.key?.origin as? Journey,
            journeyMapData = journeyHolder?.let { WeakReference(it.mapData) },
            liveMapState = liveMapState.value,
        )
    }.asLiveData()

    val isBoundingBoxVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(mapConfiguration) { value = it.isShowBoundingBoxEnabled }
        // The bounding box is hidden while any map data is shown.
        addSource(hasMapData) { value = mapConfiguration.value?.isShowBoundingBoxEnabled == true && it != true }
    }

    val journeyHighlight: LiveData<JourneyHighlight> = multiMapLiveData(cameraEvents, journeyHandleData, _isShowingMapData) { camera, handle, showing ->
        JourneyHighlight(camera, handle, showing == true)
    }

    private val _flyout = MutableLiveData<FlyoutParams?>()
    val flyout: LiveData<FlyoutParams?> = _flyout

    /** The flyout request currently shown; screens may set it directly. */
    val currentFlyout: MutableLiveData<FlyoutParams?>
        get() = _flyout

    /** The flyout a screen shows when no other flyout is requested (e.g. the trip search of the map planner). */
    var defaultFlyout: FlyoutParams? = null

    private val _connectionFlyoutRequests = MutableLiveData<ConnectionFlyoutRequest>()
    val connectionFlyoutRequests: LiveData<ConnectionFlyoutRequest> = _connectionFlyoutRequests
    private val _connectionEvents = MutableLiveData<Event<Unit>>()
    val connectionEvents: LiveData<Event<Unit>> = _connectionEvents
    private val _clusterEvents = MutableLiveData<Event<Unit>>()
    val clusterEvents: LiveData<Event<Unit>> = _clusterEvents
    private val _selectionClearedEvents = MutableLiveData<Event<Unit>>()
    val selectionClearedEvents: LiveData<Event<Unit>> = _selectionClearedEvents
    private val _currentPoint = MutableLiveData<GeoPoint?>()
    val currentPoint: LiveData<GeoPoint?> = _currentPoint
    private val _isBusy = MutableLiveData(false)
    val isBusy: LiveData<Boolean> = _isBusy
    private val _isMapInteractive = MutableLiveData(true)
    val isMapInteractive: LiveData<Boolean> = _isMapInteractive
    val isExpanded = MutableLiveData(false)
    private val _mapExpandEvents = MutableLiveData<Event<Boolean>>()
    val mapExpandEvents: LiveData<Event<Boolean>> = _mapExpandEvents
    private val _gestureDetector = MutableLiveData<ExtendedGestureDetector?>()
    val gestureDetector: MutableLiveData<ExtendedGestureDetector?> = _gestureDetector

    val isCurrentPositionButtonVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // The value is recomputed from the current values of all sources, so the order in which
        // they fire does not matter.
        val update = {
            value = mapConfiguration.value?.isCurrentPositionEnabled == true && isMapInteractive.value == true && isBusy.value != true
        }
        addSource(mapConfiguration.map { it.isCurrentPositionEnabled }) { update() }
        addSource(isMapInteractive) { update() }
        addSource(isBusy) { update() }
    }

    val isListFlyoutButtonVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = {
            value = mapConfiguration.value?.isShowListFlyoutEnabled == true && showFlyoutState.value == true && isMapInteractive.value == true
        }
        addSource(mapConfiguration.map { it.isShowListFlyoutEnabled }) { update() }
        addSource(showFlyoutState) { update() }
        addSource(isMapInteractive) { update() }
    }

    private val _isCameraMoving = MutableLiveData(false)
    // Debounced so that short camera stops do not toggle dependent views
    val isCameraMoving: LiveData<Boolean> = _isCameraMoving.asFlow().debounce(50L).asLiveData()

    private suspend fun createMapData(key: MapDataKey): MapData? {
        return when (val origin = key.origin) {
            is SmartLocation -> MapData.fromLocation(getApplication<Application>(), origin, LocationParamsType.NORMAL)
            is EventGroup -> {
                val context = getApplication<Application>()
                val locations = origin.locations.map { location ->
                    val event = origin.events.firstOrNull { it.location == location }
                    val bitmap = event?.let { EventResourceProvider(context).getIcon(it) }?.let { GraphicUtils.toBitmap(it) }
                            ?: LocationResourceProvider(context, location).mapBitmap
                    LocationParams(location, type = LocationParamsType.NORMAL, bitmap = bitmap, iconPriority = 4000)
                }
                MapData(locations = locations)
            }
            is Connection -> MapData.buildConnectionData(getApplication<Application>(), origin, true, true)
            is Journey -> MapData.buildJourneyData(getApplication<Application>(), origin, key.styling.fullyTracked)
            is Location -> {
                val context = getApplication<Application>()
                val type = key.styling.locationParamsType
                val provider = when (type) {
                    // Start and destination get fixed icons whatever the location is.
                    LocationParamsType.START -> LocationResourceProvider(context, "location_start")
                    LocationParamsType.DESTINATION -> LocationResourceProvider(context, "location_target")
                    else -> LocationResourceProvider(context, origin)
                }
                MapData(locations = listOf(LocationParams(origin, type = type, bitmap = provider.mapBitmap)))
            }
            else -> null
        }
    }

    @JvmOverloads
    fun addToMapAsync(mapDataOrigin: Any, styling: MapSelectOptions = MapSelectOptions()): Deferred<MapData?> {
        // viewModelScope's job is a SupervisorJob, so an exception from createMapData stays in the
        // returned Deferred instead of cancelling viewModelScope and the other map data jobs.
        val deferred = viewModelScope.async {
            val key = MapDataKey(mapDataOrigin, styling)
            createMapData(key)?.also { mapData ->
                _mapDataObjects.emit(_mapDataObjects.value + MapDataHolder(key, mapData))
            }
        }
        viewModelScope.launch {
            // Pending jobs are keyed by origin only, not by styling. This map is only touched from
            // coroutines on viewModelScope, so it needs no locking.
            _pendingMapDataObjects[mapDataOrigin] = deferred
            deferred.join()
            // The entry is removed whether the job completed, failed or was cancelled, unless a
            // later job for the same origin has replaced it.
            if (_pendingMapDataObjects[mapDataOrigin] === deferred) {
                _pendingMapDataObjects.remove(mapDataOrigin)
            }
        }
        return deferred
    }

    /** The journeys of the live map, keyed by their handle data; see [journeysByKey]. */
    fun postSuccess(journeys: Map<String, Journey>) {
        _journeysByKey.postUi(journeys)
    }

    @JvmOverloads
    fun postMessage(message: Int, messageType: TalnolorDataTypes.MapHintType = TalnolorDataTypes.MapHintType.NOTIFICATION) {
        _messages.postUi(MessageHint(messageType, getApplication<Application>().getString(message)))
    }

    @JvmOverloads
    fun removeFromMap(mapDataOrigin: Any?, styling: MapSelectOptions = MapSelectOptions()) {
        if (mapDataOrigin != null) {
            viewModelScope.launch {
                // A creation still running for this origin, with any styling, is cancelled and
                // awaited first. Otherwise it could add its holder after the filter below and
                // bring the removed data back.
                _pendingMapDataObjects.remove(mapDataOrigin)?.cancelAndJoin()
                val key = MapDataKey(mapDataOrigin, styling)
                // Only the holder whose key equals MapDataKey(origin, styling) is removed, so
                // callers must pass the same styling they used in addToMapAsync.
                _mapDataObjects.emit(_mapDataObjects.value.filter { it.key != key }.toSet())
            }
        }
    }

    @JvmOverloads
    fun select(location: Location?, zoom: Boolean = false, quickSelect: Boolean = false, sticky: Boolean = true,
               params: LocationParams? = null, zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL) {
        // A null location posts a null request, which clears the selection.
        _selectionRequests.postUi(if (location != null) SelectionRequest(zoomLevel, location, params, zoom, sticky, quickSelect) else null)
    }

    fun showFlyout(flyout: FlyoutProvider?, animate: Boolean = true, expanded: Boolean? = null) {
        _flyout.postUi(if (flyout != null) FlyoutParams(flyout, animate, expanded) else null)
    }

    fun zoom(location: Location, zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL, animated: Boolean = false) {
        zoomToBuilder(ZoomPositionBuilder().setBoundsValue(location.geoPoint).setZoomValue(zoomLevel).setIsAnimated(animated))
    }

    fun zoomToBuilder(builder: ZoomPositionBuilder) {
        val bounds = builder.bounds
        if (bounds.isNotEmpty()) {
            // A single point outside the maximum bounding box produces a hint instead of a zoom.
            // Two or more points always zoom.
            if (bounds.size <= 1 && !GeoUtils.isPointInRect(bounds[0], boundingBoxMax.value)) {
                postMessage(R.string.haf_map_notification_position_outside)
            } else {
                _zoomEvents.postEvent(builder)
                if (!isReady) pendingZoomPosition = builder
                // These timestamps decide, in cameraBuilder, whether the last zoom or the last
                // camera event wins.
                lastZoomTime.set(System.currentTimeMillis())
            }
        } else if (builder.zoomCurrentPosition()) {
            applyVisibleBounds(builder)
            _zoomEvents.postEvent(builder)
            if (!isReady) pendingZoomPosition = builder
            lastZoomTime.set(System.currentTimeMillis())
        }
    }

    @JvmOverloads
    fun zoom(mapData: MapData, animated: Boolean = true, padding: Int? = null) {
        val zoomPoints = ArrayList<GeoPoint>()
        if (animated) {
            // Only an animated zoom marks map data as shown; setJourney resets the flag.
            _isShowingMapData.postUi(true)
        }
        mapData.mapShapes.filterIsInstance<MapLine>().forEach { zoomPoints.addAll(it.lineAsList) }
        for (params in mapData.locations) {
            params.location.geoPoint?.let { zoomPoints.add(it) }
        }
        val builder = ZoomPositionBuilder()
                .setZoomValue(if (zoomPoints.size > 1) null else ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
                .setIsAnimated(animated)
        zoomToBuilder(builder.setBoundsValue(*zoomPoints.toTypedArray()).setPadding(padding))
    }

    fun zoom(conSection: ConnectionSection, animated: Boolean = true, padding: Int? = null) {
        zoomToBuilder(ZoomPositionBuilder().setIsAnimated(animated).setBoundsValue(*GeoUtils.getPointsForZoomInMap(conSection)).setPadding(padding))
    }

    fun zoomToCurrentPositionIfSet() {
        val builder = ZoomPositionBuilder()
        applyVisibleBounds(builder)
        // When no bounds could be applied, the map is just marked loaded without zooming.
        if (builder.bounds != null) {
            zoomToBuilder(builder)
        } else {
            isLoaded = true
        }
    }

    fun clearSelection() {
        // The cleared event goes out before selection and flyout are reset.
        _selectionClearedEvents.postEvent()
        select(null)
        showFlyout(null)
    }

    fun updateQuickSelection(item: QuickSelectionItem?, enabled: Boolean) {
        // Without existing state there is nothing to update, and null is posted.
        _quickSelectionState.postUi(_quickSelectionState.value?.let {
            val groupList = _quickSelectionState.value?.groups?.map { group ->
                if (group.quickSelectionItem.indexOf(item) >= 0) {
                    group.copy(
                            quickSelectionItem = group.quickSelectionItem.map { itemToUpdate ->
                                if (itemToUpdate == item) itemToUpdate.copy(isEnabled = enabled) else itemToUpdate
                            }
                    ).let { modifiedGroup ->
                        modifiedGroup.copy(
                                enabled = if (group.buttonModifiesSettings) modifiedGroup.allItemsEnabled else modifiedGroup.enabled
                        )
                    }
                } else group
            } ?: emptyList()
            it.copy(groups = groupList)
        })
    }

    fun updateProduct(product: LiveMapProduct, enabled: Boolean) {
        _liveMapState.postUi(_liveMapState.value?.let {
            val productList = _liveMapState.value?.products?.map { productToUpdate ->
                if (productToUpdate == product) productToUpdate.copy(enabled = enabled) else productToUpdate
            } ?: emptyList()
            it.copy(products = productList)
        })
    }

    fun getEventGroup(): EventGroup? {
        // The first event group by insertion order, because set plus and toSet keep the order in
        // which holders were added.
        val origin = _mapDataObjects.value.firstOrNull { it.key.origin is EventGroup }?.key?.origin
        return origin as? EventGroup
    }

    fun getMapDataLiveData(): LiveData<List<MapData>> {
        // Every call creates a new LiveData.
        return _mapDataObjects.map { holders -> holders.map { it.mapData } }.asLiveData()
    }

    fun getMapModes(): List<MapMode> {
        return mapConfiguration.value?.mapModes ?: emptyList()
    }

    val cameraBuilder: ZoomPositionBuilder?
        get() {
            return when {
                // Whichever happened last, a user camera move or a programmatic zoom, defines the
                // current camera. peek reads the event without consuming it.
                lastCameraTime.get() > lastZoomTime.get() -> cameraEvents.value?.peek()?.toZoomPositionBuilder()
                else -> zoomEvents.value?.peek()
            }
        }

    /**
     * The camera of the map moved: the move becomes the current camera (see [cameraBuilder]) and updates
     * [zoomLevel] and [visibleRect].
     */
    fun onCameraChange(event: CameraEvent) {
        lastCameraTime.set(System.currentTimeMillis())
        _cameraEvents.postEvent(event)
        event.zoom?.let { zoomLevel.postValue(it) }
        event.bounds?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { _visibleRect.postValue(GeoRect.fromPoints(it)) }
    }

    /** A click on the map outside markers; see [geoEvents]. */
    fun onMapClicked(event: GeoEvent) {
        _geoEvents.postEvent(event)
        mapClickHandler?.onMapClicked()
    }

    /** A click on a location marker; see [geoEvents]. */
    fun onLocationClicked(event: LocationGeoEvent) {
        _geoEvents.postEvent(event)
    }

    /** A click on a journey marker; see [geoEvents]. */
    fun onJourneyClicked(event: JourneyGeoEvent) {
        _geoEvents.postEvent(event)
    }

    /** The map component finished loading. */
    fun onMapReady() {
        isReady = true
        pendingZoomPosition = null
        _isMapReady.postValue(true)
    }

    /**
     * Whether the map starts from its initial viewport when the configuration is applied, rather
     * than zooming to the current position; not set by default.
     */
    var resetOnStart: Boolean = false

    private var pendingZoomPosition: ZoomPositionBuilder? = null

    /**
     * The zoom to apply once the map view exists, if one is pending: the last one asked for before the map was ready (see
     * [zoomToBuilder]); the ready map has it, so a later map view (back from the map settings) keeps its saved camera.
     */
    fun pendingZoom(): ZoomPositionBuilder? = pendingZoomPosition

    fun setPendingZoom(builder: ZoomPositionBuilder?) {
        pendingZoomPosition = builder
    }

    /** Puts the camera back to the initial viewport of the map (see [resetEvents]). */
    fun resetZoom() {
        _resetEvents.postEvent()
    }

    /** Asks the map screen to load its content again (see [refreshEvents]); [force] is kept for the callers. */
    fun refresh(force: Boolean) {
        _refreshEvents.postEvent()
    }

    /** The live map state as set when the configuration is applied; see [liveMapState]. */
    val liveMapStateData: MutableLiveData<LiveMapState?>
        get() = _liveMapState

    fun postBackgroundTask(message: Int, job: Runnable) {
        _messages.postUi(BackgroundTask(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, getApplication<Application>().getString(message), job))
    }

    public override fun onCleared() {
        super.onCleared()
        // The observer is released here, otherwise it would keep the cleared ViewModel reachable.
        quickSelectionGroups.removeObserver(quickSelectionObserver)
    }

    fun setCurrentPoint(point: GeoPoint?) {
        _currentPoint.postUi(point)
        point?.let { currentLocationEvent.postEvent(it) }
    }

    fun setJourney(journey: Journey?) {
        _isShowingMapData.postUi(false)
        // A journey without handle data, or a null journey, clears the highlighted handle.
        val data = journey?.handle?.data
        _journeyHandleData.postUi(data)
    }

    @Keep
    fun setMapPaddingTop(paddingTop: Int) {
        // The other sides are kept; any that are missing become 0.
        _mapPadding.postUi(Rect(_mapPadding.value?.left
                ?: 0, paddingTop, _mapPadding.value?.right ?: 0, _mapPadding.value?.bottom
                ?: 0))
    }

    fun applyVisibleBounds(builder: ZoomPositionBuilder) {
        boundingBox.value?.let {
            builder.setBoundsValue(*it.toArray()).setPadding(0)
        }
    }

    fun setBusy(isBusy: Boolean) {
        _isBusy.postUi(isBusy)
    }

    fun setShowFlyoutFlag(flyOutVisible: Boolean) {
        showFlyoutState.postUi(flyOutVisible)
    }

    internal fun showQuickSelection(state: MobilityMapState) =
        _quickSelectionState.postUi(QuickSelectionState(state.featureGroups, state.currentMode, state.findTrafficItem()))

    fun setMapMode(mode: MapMode) {
        _quickSelectionState.postUi(_quickSelectionState.value?.copy(mode = mode))
        // Custom modes are compared with the current mode by id and post an update with true.
        // System map and satellite modes are compared with the last posted mode and post false.
        if (!mode.systemModeMap && !mode.systemModeSatellite) {
            if (mode.id != currentMapMode?.mapMode?.id) {
                _mapModeState.postUi(MapModeUpdate(mode, true))
            }
        } else if (mode != _mapModeState.value?.mapMode) {
            _mapModeState.postUi(MapModeUpdate(mode, false))
        }
        // A mode's own bounding boxes override those of the configuration.
        _boundingBox.postUi((mode.boundingBox ?: mapConfiguration.value?.boundingBox).getGeoRect())
        _boundingBoxMax.postUi((mode.boundingBoxMax ?: mapConfiguration.value?.boundingBoxMax).getGeoRect())
    }

    fun setSelectedIndex(index: Int) {
        // The select-all item is enabled exactly when some index is selected.
        updateQuickSelection(_quickSelectionState.value?.selectAllItem, index >= 0)
        _selectedIndex.postUi(index)
    }

    fun showConnectionFlyout(connection: Connection, focusedSection: ConnectionSection, overlap: Boolean, sticky: Boolean, showCloseMenuIcon: Boolean) {
        _connectionFlyoutRequests.postUi(ConnectionFlyoutRequest(connection, focusedSection, overlap, sticky, showCloseMenuIcon))
    }

    fun updateLayers() {
        val state = quickSelectionState.value
        val mobilityMap = mapConfiguration.value?.mobilityMapConfiguration
        val zoom = zoomLevel.value
        // Nothing is emitted until quick selection state, mobility map configuration and zoom
        // level are all known. The observer above only reacts to group changes, so a new zoom
        // level or a change to haitiLayerList needs an explicit call.
        if (state != null && mobilityMap != null && zoom != null) {
            val layerMap = HashMap<String, Pair<HashSet<String>, BaseHaitiLayer>>()
            if (mobilityMap.enabled) {
                // A group whose button modifies settings is considered even when it is disabled;
                // item-level enabling is checked below through isItemEnabled.
                state.groups.filter { it.buttonModifiesSettings || it.enabled }
                        .flatMap { group -> group.quickSelectionItem.map { Pair(it, group) } }
                        .filter { (item, group) ->
                            if (item.layerRef != null && item.haitiRef != null) {
                                // Only layers that are still visible at the current zoom level
                                (item.haitiRef?.maxZoomlevel ?: Int.MAX_VALUE).toFloat() > zoom && group.isItemEnabled(item)
                            } else false
                        }
                        .forEach { (item, _) ->
                            val haiti = item.haitiRef
                            if (haiti != null) {
                                // Items that refer to the same haiti share one entry, which
                                // collects the haitiKey of each of their layers.
                                val referencedHaitis = layerMap[item.haitiRef?.id] ?: Pair(HashSet(), haiti)
                                item.layerRef?.haitiKey?.let { referencedHaitis.first.add(it) }
                                layerMap[haiti.id] = referencedHaitis
                            }
                        }
            }
            // Layers in haitiLayerList are always emitted under their own id, whatever the quick
            // selection, the zoom, or whether the mobility map is enabled.
            for (haiti in haitiLayerList) {
                layerMap.getOrPut(haiti.id) { Pair(HashSet(), haiti) }.first.add(haiti.id)
            }
            viewModelScope.launch {
                _haitiLayers.emit(layerMap)
            }
        }
    }

    /** The mode button of the map content was clicked. */
    @JvmField
    val primaryButtonEvent = MutableLiveData<Event<Unit>>()

    /** The compass arrow of the map content was clicked. */
    @JvmField
    val secondaryButtonEvent = MutableLiveData<Event<Unit>>()

    /** The current position button was clicked; carries the clicked view. */
    @JvmField
    val viewClickEvent = MutableLiveData<Event<View>>()

    /** The trip search button was clicked. */
    @JvmField
    val centerRequest = MutableLiveData<Event<Unit>>()

    /** The book taxi button was clicked. */
    val bookTaxiEvent = MutableLiveData<Event<Unit>>()

    /** The list flyout button was clicked. */
    val listFlyoutEvent = MutableLiveData<Event<Unit>>()

    /** The settings button was clicked. */
    val settingsEvent = MutableLiveData<Event<Unit>>()

    /** The QR code button was clicked. */
    val qrCodeEvent = MutableLiveData<Event<Unit>>()

    /** Requests of the map content to the map planner screen (e.g. to show an event flyout). */
    val events = MutableLiveData<Event<MapScreenEvent>>()

    /** A flyout asks to be expanded (e.g. a location that should show its details right away). */
    val expandEvent = MutableLiveData<Event<Unit>>()

    /** A flyout asks to be collapsed. */
    val collapseEvent = MutableLiveData<Event<Unit>>()

    /** The side drawer button was clicked. */
    val sideDrawerEvent = MutableLiveData<Event<Unit>>()

    /** A message to show on the map screen. */
    val messageEvent = MutableLiveData<Event<CharSequence>>()

    /** A station whose departure board is to be shown. */
    val stationEvent = MutableLiveData<Event<Location>>()

    /** A dialog to show over the map. */
    val dialogEvent = MutableLiveData<Event<androidx.fragment.app.DialogFragment>>()

    /** A geometry whose flyout is to be shown. */
    val geometryEvent = MutableLiveData<Event<de.talnolor.data.MapGeometry>>()

    /** A screen to open from the map. */
    val navigationEvent = MutableLiveData<Event<talnolor.BaseFragment>>()

    /** Permissions the map content needs; the result goes to the flyout shown. */
    val permissionEvent = MutableLiveData<Event<Array<String>>>()

    /** Something to share (the share intent). */
    val shareEvent = MutableLiveData<Event<android.content.Intent>>()

    /** The geometries shown on the map, and those shown highlighted. */
    val geometries = MutableLiveData<List<de.talnolor.data.MapGeometry>>(emptyList())
    val highlightedGeometries = MutableLiveData<List<de.talnolor.data.MapGeometry>>(emptyList())

    /** Where the target marker is shown, or null for none. */
    val targetPosition = MutableLiveData<GeoPoint?>()

    /** Whether the camera follows the user's position; a map gesture or a picked point ends it. */
    val isFollowingUser = MutableLiveData(false)

    /** Whether the map is reachable for accessibility services (null: unchanged). */
    val mapAccessible = MutableLiveData<Boolean?>()

    /** How the view model reaches the map screen showing it. */
    var screenProvider: talnolor.ScreenProviderHolder? = null

    private val _connectionStatus = MutableLiveData<talnolor.ItemSelection?>()

    /** The connection picked for the navigation map (navigation mode 1); the item holds the connection. */
    fun getConnectionStatus(): LiveData<talnolor.ItemSelection?> = _connectionStatus

    val locationSearchButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isLocationSearchEnabled }

    val settingsButtonVisible: LiveData<Boolean> = mapConfiguration.map { it.isSettingsScreenEnabled }

    /** Switches the live map on or off; nothing happens before the live map state is known. */
    fun setLiveMapEnabled(enabled: Boolean) {
        _liveMapState.postUi(_liveMapState.value?.copy(enabled = enabled))
    }

    /** Shows or hides the train numbers of the live map; nothing happens before its state is known. */
    fun changeTrainNumberMode(mode: LiveMapState.TrainNumberMode) {
        _liveMapState.postUi(_liveMapState.value?.copy(showTrainNumber = mode))
    }

    /** Sets how the live map positions its trains; nothing happens before its state is known. */
    fun changeZugPosMode(mode: TalnolorDataTypes.ZugPosMode) {
        _liveMapState.postUi(_liveMapState.value?.copy(zugPosMode = mode))
    }

    /** Zooms to the bounding box of the map configuration (or of the current map mode). */
    fun zoomToBoundingBox() {
        val bounds = boundingBox.value ?: return
        zoomToBuilder(ZoomPositionBuilder().setBoundsValue(*bounds.toArray()).setPadding(0).setZoomValue(null).setIsAnimated(true))
    }

    /**
     * The state of the mobility map (feature groups of the quick selection, walk circles, map mode),
     * seeded from the map configuration and changed by the shortcut view and the settings.
     */
    val mobilityMapState = MobilitySettingsSaver(this)

    /** The live map state; a value set here is also stored when the configuration keeps settings. */
    val liveMapSettingsSaver: LiveMapSettingsSaver
        get() = _liveMapState

    /** The mobility map state; a value set here is also stored when the configuration keeps settings. */
    val mobilitySettingsSaver: MobilitySettingsSaver
        get() = mobilityMapState

    /** True when the map configuration has a live map. */
    val liveMapAvailable: LiveData<Boolean> = mapConfiguration.map { it.liveMapConfiguration != null }

    private val _isPickingLocation = MutableLiveData(false)

    /** True while the map is used to pick a location for another screen (e.g. the request screen). */
    val isPickingLocation: LiveData<Boolean> = _isPickingLocation

    fun setPickingLocation(picking: Boolean) {
        _isPickingLocation.postUi(picking)
    }

    /** Gets the location picked on the map while picking for another screen. */
    var onLocationPicked: talnolor.LocationPickListener? = null

    /** The id (journey handle data) of the live map journey whose vehicle the camera follows, or null. */
    val trackedJourneyId = MutableLiveData<String?>()

    /**
     * How the camera relates to the tracked vehicle: NONE without one, FREE after a user camera
     * move or with location search, else FOLLOW.
     */
    val followMode: LiveData<MapFollowMode> =
        multiMapLiveData(cameraEvents, trackedJourneyId, locationSearchButtonVisible, MapFollowModeResolver::invoke)

    /** True while the flyout of a live map journey is shown. */
    val journeyFlyoutVisible = MutableLiveData(false)

    /** The user closed the flyout of this live map journey. */
    val closedJourney = MutableLiveData<Event<NearbyJourneyParams>>()

    /** The route details of this journey are asked for. */
    val routeDetailsRequest = MutableLiveData<Event<Journey>>()

    /** Resets the camera (bearing and tilt back to default), e.g. after following a vehicle failed. */
    fun resetCamera() {
        _resetEvents.postEvent()
    }

    /** Shows the message as a map hint, so that it is also read out by accessibility services. */
    fun announce(message: Int) {
        postMessage(message)
    }

    /** Each new known current position, as an event (see [setCurrentPoint]). */
    val currentLocationEvent = MutableLiveData<Event<GeoPoint>>()

    /** The route section selected on the map (e.g. the walk of the walk directions flyout), or null. */
    val selectedRoute = MutableLiveData<ConnectionSection?>()

    /** Where the screen shows the current position marker, in pixels from the map's centre. */
    val mapScreenRequests = MutableLiveData<ScreenPoint>()

    private val _routeWidth = MutableLiveData<Pair<Connection, Float>>()

    /** The width the route of a connection is drawn with, while it changes (e.g. in follow mode). */
    val routeWidth: LiveData<Pair<Connection, Float>> = _routeWidth

    fun setRouteWidth(connection: Connection, width: Float) {
        _routeWidth.postUi(Pair(connection, width))
    }

    /** True when the map is shown as a small preview (e.g. on the home screen) rather than as a full map screen. */
    val previewMode = MutableLiveData(false)

    /** The content description of the map in preview mode. */
    val previewModeDescription = MutableLiveData<String>()

    /** The map preview was clicked (to open the full map). */
    val previewClickEvent = MutableLiveData<Event<Unit>>()

    /** True while the live map shows only the journeys of the selected station (station filter). */
    val stationFilterActive = MutableLiveData(false)

    /** Same as [stationFilterActive]. */
    val stationFilterEnabled: MutableLiveData<Boolean>
        get() = stationFilterActive

    /** Same as [stationFilterActive]. */
    val stationFilterInput: MutableLiveData<Boolean>
        get() = stationFilterActive

    /** Same as [stationFilterActive]. */
    val stationFilterFlag: MutableLiveData<Boolean>
        get() = stationFilterActive

    /** Puts the connection on the map; see [addToMapAsync]. */
    fun addConnectionAsync(connection: Connection): Deferred<MapData?> = addToMapAsync(connection)

    /** Same as [addConnectionAsync]. */
    fun loadAsync(connection: Connection): Deferred<MapData?> = addToMapAsync(connection)

    /** Puts the journey on the map; see [addToMapAsync]. */
    fun addJourney(journey: Journey): Deferred<MapData?> = addToMapAsync(journey)

    /** Puts the location on the map, shown as the options say; see [addToMapAsync]. */
    fun addLocation(location: Location, styling: MapSelectOptions): Deferred<MapData?> = addToMapAsync(location, styling)

    /** Takes the connection off the map; see [removeFromMap]. */
    fun removeConnection(connection: Connection?) {
        removeFromMap(connection)
    }

    /** Takes the journey off the map; see [removeFromMap]. */
    fun removeJourney(journey: Journey?) {
        removeFromMap(journey)
    }

    /** Zooms so that the map data, once it is on the map, is shown; see [zoom]. */
    fun updateMapData(mapData: MapData, animated: Boolean) {
        zoom(mapData, animated)
    }

    /** Whether the map of an expanding map screen may be expanded at all. */
    val expandingEnabled = MutableLiveData(false)

    /** Whether the map of an expanding map screen is expanded; see [isExpanded]. */
    val expanded: LiveData<Boolean>
        get() = isExpanded

    fun setExpanded(expanded: Boolean) {
        isExpanded.postUi(expanded)
    }

    /** Moves the camera as the builder says; see [zoomToBuilder]. */
    fun zoomTo(builder: ZoomPositionBuilder) {
        zoomToBuilder(builder)
    }

    /** Zooms so that the whole map data is shown; see [zoom]. */
    fun zoomToMapData(mapData: MapData, animated: Boolean, padding: Int?) {
        zoom(mapData, animated, padding)
    }

    /** Zooms so that the whole connection section is shown; see [zoom]. */
    fun zoomToConnection(section: ConnectionSection, animated: Boolean, padding: Int?) {
        zoom(section, animated, padding)
    }

    /** Zooms to the current position (within the visible bounds), if there is one. */
    fun zoomToCurrentPosition() {
        zoomToCurrentPositionIfSet()
    }

    /** Puts the view back to its start: no selection, no flyout, bearing and tilt reset. */
    fun resetView() {
        clearSelection()
        resetCamera()
    }

    /** The follow mode of the camera; see [followMode]. */
    fun getLayerState(): LiveData<MapFollowMode> = followMode

    /** The visible area of the map; see [visibleRect]. */
    fun getVisibleRectState(): LiveData<GeoRect> = visibleRect

    /** The handle data of the highlighted journey; see [journeyHandleData]. */
    fun getJourneyKeysState(): LiveData<String> = journeyHandleData
}
