/*
 * Hosts a map component in a fragment and connects it to a shared map view model: view-model live
 * data drives the flyout, selection zoom, map mode layers, padding, accessibility and overlays,
 * while map callbacks come back through ScreenMapEventCallback and are turned into view-model
 * calls. The inflated view, map component and configuration are held in lateinit fields and kept
 * across view recreation, so onCreateView either inflates a new layout or reuses the old one and
 * runs observeViewModel again. initMap adds the marker and geometry layers and the flyout before
 * it calls observeViewModel; onMapReady later attaches those layers to the map. Location taps and
 * long clicks end in fetchPoint or showLocationFlyout, which pick a flyout provider and hand it to
 * the view model, whose flyout stream is rendered by updateFlyout. The companion object builds the
 * argument bundle that configurationKey and the view model read back.
 */
package de.talnolor.map.screen

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MobilityMapShortcutView
import de.talnolor.tracking.Webbug
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.InternetStateMonitor
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeContent
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SnackbarUtils
import de.talnolor.utils.wrapInCameraPermission
import talnolor.MapAccessibilityDelegate as AccessibilityFocusHelper
import talnolor.BaseFragment as ActionFragment
import talnolor.ClusterFlyoutProvider
import talnolor.CoordinateFlyoutHideCallback
import talnolor.SwitchingObserver as DebugInfoObserver
import talnolor.isFlagSet
import talnolor.FootwaySection as DetailContent
import talnolor.WalkDirectionsFlyout as DetailFlyoutProvider
import talnolor.MobilityMapLocationFlyout as DetailedLocationFlyoutProvider
import talnolor.FloorSelectionListener as FloorChangeListener
import talnolor.EventOverlayProvider as FlyoutButtonProvider
import talnolor.FlyoutMapListener
import talnolor.FlyoutParams as FlyoutRequest
import talnolor.DispatchingResultListener as FragmentLayerCallback
import talnolor.FragmentLayerListener
import talnolor.GeometryAdder as GeometryBoundsProvider
import talnolor.GeometryLayer
import talnolor.GeometryRemovalListener as GeometrySelectionProvider
import talnolor.LiveMapTrainFlyout as JourneyFlyoutProvider
import talnolor.LiveMapIconFactory as JourneyProductFilter
import talnolor.MobilityLayersAttachCoroutine
import talnolor.RemoveTileLayerLambda
import talnolor.TileLayerAdder
import talnolor.TileLayerManager
import de.talnolor.map.viewmodel.QuickSelectionEnabledCheck
import de.talnolor.utils.livedata.multiMapLiveData
import talnolor.LiveMapState
import talnolor.LocationFlyoutHideCallback
import talnolor.LocationFlyoutProvider
import talnolor.DataGridViewProvider as LocationInfoButton
import talnolor.WalkAreaCirclesProvider as LocationMarkerOverlay
import talnolor.LocationNavigationButton
import talnolor.LocationWebsiteProvider as LocationWebButton
import talnolor.MapConfigurationApplier as MapComponentCreator
import talnolor.MapConfigurationCallback as MapConfigurationObserver
import talnolor.MapConfigurationListener as MapConfigurationRestorer
import talnolor.MapDataProvider as MapDataLayer
import talnolor.MapGeometryFlyout as MapGeometryFlyoutProvider
import talnolor.MapHintQueues as MapHintManager
import talnolor.MapInitializer
import talnolor.MapLocationManager
import talnolor.IndoorLocationController as MapMarkerBinder
import talnolor.MapMarkerLayer
import talnolor.MapTileLayerManager as MapModeLayers
import talnolor.StyledMapDataProvider as MapOverlayManager
import talnolor.LiveJourneyAnimator as MapPresenter
import talnolor.LiveMapLoader as MapPreviewController
import talnolor.MapScreenActionHandler
import talnolor.MapScreenEventHandler
import talnolor.MapScreenNavigationHandler
import talnolor.MapScreenObserver
import talnolor.MapScreenEventObserver
import talnolor.MapScreenReference
import talnolor.DispatchingUiRunnable as MapScreenRunnable
import talnolor.MapScreenZoomHandler
import talnolor.FollowModeController as MapSelectionController
import talnolor.MapViewAdapter
import talnolor.MarkerBoundsProvider
import talnolor.MarkerLabelLayer
import talnolor.MarkerSelectionProvider
import talnolor.MarkerStyleProvider
import talnolor.MarkerViewportProvider
import talnolor.LayerTileUrlProvider as NetworkMapLayer
import talnolor.PermissionSettingsClickListener3 as OpenSettingsClickListener
import talnolor.MapDataAddingCallback as OverlayBoundsProvider
import talnolor.OverlayDataObserver
import talnolor.RemoveMapDataAction as OverlaySelectionProvider
import talnolor.PermissionAwareFlyoutProvider
import androidx.activity.result.ActivityResultLauncher as PermissionRequestLauncher
import talnolor.PreviewModeClickListener
import talnolor.RequestPermissionsContract
import talnolor.ScreenChangeObserver
import talnolor.ScreenFactory
import talnolor.DispatchingListener
import talnolor.ScreenProviderHolder
import talnolor.ScreenStateHolder
import talnolor.LocationFlyout as SimpleLocationFlyoutProvider
import talnolor.ToolbarOptions
import androidx.core.view.ViewCompat as ViewCompatHelper
import talnolor.PaddingApplier
import androidx.lifecycle.asFlow as toFlow
import talnolor.FavoriteLocationsProvider
import talnolor.updateValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Open so that subclasses can replace the map content, the flyout setup, the top offset, map
 * setup, observation and flyout handling; each of these hooks is called from the fragment
 * lifecycle code below.
 */
open class MapScreen : ActionFragment() {
    /**
     * mapView
     */
    lateinit var mapComponent: MapComponent

    // container for the loading indicator
    internal lateinit var notificationView: ViewGroup

    /**
     * The flyout displaying the details of a selected station / area / ...
     */
    var flyout: Flyout? = null
    /**
     * Kept so that observeViewModel can point the listener at the provider of the flyout that is
     * currently requested.
     */
    private var flyoutListener: FlyoutMapListener? = null

    /**
     * The lazy delegates below call requireContext, so none of them may be read before the
     * fragment is attached; each is built once and then reused for the life of the fragment
     * instance, not of the view.
     */
    private val mapAdapter by lazy { MapViewAdapter(requireContext(), viewModel) }
    /**
     * Reads mapComponent, so it must not be touched before that lateinit field is set, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    internal val mapPresenter by lazy { MapPresenter(requireContext(), mapComponent, mapContent, viewModel, selectionController) }
    private val mapHintManager by lazy { MapHintManager(requireContext(), viewModel) }
    /**
     * Open so a subclass can supply other content; onCreateView puts this view in place of the
     * content stub and gives it the map_content id.
     */
    open val mapContent: BasicMapContent by lazy { DefaultMapContent(requireContext()) }

    lateinit var viewScreen: ViewGroup

    /**
     * The lookup runs once, on first access; if mapContent has no floor chooser view, the null
     * result stays cached and all floor chooser calls are skipped.
     */
    private val floorChooser: FloorChooserView? by lazy { mapContent.findViewById(R.id.view_map_floor_chooser) }

    /**
     * Needs configuration to be set before first access; the overlay manager reads the view
     * model's zoom level and selection requests and starts with the default marker style.
     */
    val mapOverlays: MapOverlayManager by lazy {
        MapOverlayManager(configuration, viewModel.zoomLevel, viewModel.selectionRequests, MarkerStyleProvider.defaultStyle)
    }
    /**
     * Added to mapOverlays in initMap; its markers are also handed to MapMarkerBinder in
     * observeViewModel.
     */
    internal val markerLayer: MapMarkerLayer by lazy { MapMarkerLayer(this.viewModel, configuration) }
    /**
     * Filled in initMap and attached to the map in onMapReady, so initMap has to run before the
     * map reports it is ready for the geometry layers to appear.
     */
    private val geometryLayers: MutableList<MapDataLayer<MapGeometry>> = mutableListOf()

    /**
     * Resolved through MapViewModel.forScreen with the activity and this fragment, with null as
     * the third argument.
     */
    val viewModel: MapViewModel by lazy {
        MapViewModel.forScreen(requireActivity(), this, null)
    }

    lateinit var locationManager: MapLocationManager

    lateinit var favoriteLocationsProvider: FavoriteLocationsProvider

    val selectionController by lazy { MapSelectionController(viewModel) }
    internal val previewController by lazy {
        val context = requireContext()
        val model = viewModel
        // the selection controller is created before the preview controller
        selectionController
        // The bare selectionController reference above forces that lazy value to be built before
        // this controller.
        MapPreviewController(context, model)
    }

    var accessibilityHelper: AccessibilityFocusHelper? = null

    var stateHolder: ScreenStateHolder? = null

    /**
     * Registers two listeners on the flyout: the FlyoutMapListener, which is also kept in
     * flyoutListener, and a close listener that clears the view model's selection whenever the
     * flyout closes.
     */
    open fun setUpFlyout(configuration: MapConfiguration, flyout: Flyout) {
        val flyoutListener = FlyoutMapListener(viewScreen, viewModel, mapComponent, locationManager)

        flyout.addListener(flyoutListener)
        this.flyoutListener = flyoutListener

        flyout.addListener(object : Flyout.CloseListener {
            override fun onClose() {
                viewModel.clearSelection()
            }
        })
    }

    /**
     * Added only to the map's top padding in setMapPadding, not to the padding applied to the
     * screen view; the default of 0 leaves the two equal.
     */
    open fun getTopOffset(): Int {
        return 0
    }

    private val configurationKey by lazy {
        // The double bang throws NullPointerException when the fragment has no arguments or no
        // config name; the factory methods in the companion always set it.
        arguments?.getString(ARG_CONFIG_NAME)!!
    }

    /**
     * Kept in a field so that the same function instance can be removed in onDestroyView; the
     * update runs in a coroutine of the fragment's lifecycle scope.
     */
    private val internetStateListener: (Boolean) -> Unit = { isConnected ->
        lifecycleScope.launch {
            updateOfflineNotice(isConnected)
        }
    }

    lateinit var configuration: MapConfiguration

    private val networkLayer: NetworkMapLayer? by lazy {
        // Only built when the current map configuration has a network layer at first access; a
        // null result stays cached, so a configuration that arrives later does not create the
        // layer.
        viewModel.mapConfiguration.value?.networkLayer?.let { networkLayer ->
            NetworkMapLayer(
                requireContext(),
                networkLayer,
                FragmentLayerCallback(2, this) as androidx.arch.core.util.Function<de.talnolor.maps.TileUrlProvider, Unit>,
                FragmentLayerListener(0, this)
            ).apply {
                // The layer is limited to the single "network" layer name and is drawn with
                // z-index 500; updateLiveMapState adds or removes it from the map.
                updateLayers(HashSet(listOf("network")))
                zIndex = 500f
            }
        }
    }

    /**
     * Adds the marker and geometry layers and the flyout to the map.
     */
    open fun initMap(mapConfiguration: MapConfiguration) {
        // markers
        mapOverlays.addProvider(
            LocationMarkerOverlay(
                configuration,
                viewModel.zoomLevel,
                viewModel.mobilityMapState
            )
        )
        // The walk-area marker overlay is added before the marker layer, so both go into
        // mapOverlays in that order.
        mapOverlays.addProvider(markerLayer)
        // One geometry layer follows the regular geometries and one the highlighted geometries,
        // each as a flow converted from the view model's live data.
        geometryLayers.add(GeometryLayer(viewModel.geometries.toFlow()))
        geometryLayers.add(GeometryLayer(viewModel.highlightedGeometries.toFlow()))

        // flyouts
        flyout = viewScreen.findViewById<Flyout?>(R.id.view_map_flyout2)?.also {
            // setUpFlyout runs only if the layout contains the flyout view; without it flyout
            // stays null and updateFlyout and closeOtherFlyout do nothing.
            setUpFlyout(configuration, it)
        }

        // Observation starts only after the layers and flyout are set up, since several observers
        // read flyout and markerLayer.
        observeViewModel(mapConfiguration)
    }

    /**
     * Runs on every new view: from initMap, and from onCreateView when the retained view is
     * reused, so all observers here are bound to viewLifecycleOwner except the two streams that
     * remove their old observers first.
     */
    open fun observeViewModel(mapConfiguration: MapConfiguration) {
        // map fragment
        if (!mapComponent.mapFragment.isAdded) {
            childFragmentManager.commit {
                // The map fragment is added on view setup unless it is still attached.
                // onSaveInstanceState removes it, and onCreateView clears the container when the
                // view is reused.
                add(R.id.frag_map_container, mapComponent.mapFragment)
            }
        }
        flyoutListener?.let {
            // Only a weak reference is stored, so the listener does not keep a replaced provider
            // alive; a null flyout request stores a reference to null.
            it.currentProvider = WeakReference(viewModel.flyout.value?.provider)
        }

        // mobility layer button
        viewScreen.findViewById<MobilityMapShortcutView?>(R.id.view_map_fastselector)?.setUp(viewModel, viewLifecycleOwner)

        // The presenter and the preview controller both start observing with the current view's
        // lifecycle.
        mapPresenter.observe(viewLifecycleOwner)
        previewController.start(viewLifecycleOwner)

        viewModel.liveMapAvailable.observe(viewLifecycleOwner) { showLiveMapButtons ->
            mapContent.setHasLiveMapButtons(showLiveMapButtons)
        }

        // Binds the marker layer's markers to the map component for the life of the view.
        MapMarkerBinder(requireContext(), viewModel, markerLayer.markers, mapComponent, viewLifecycleOwner)

        // The content gets the child fragment manager, the view model and the screen's navigation
        // object.
        mapContent.initialize(viewLifecycleOwner, childFragmentManager, viewModel, provideTalnolorViewNavigation())

        // map hints
        viewModel.messages.observe(viewLifecycleOwner) { hint ->
            mapHintManager.showHint(hint)
        }

        // Switches the map's own position display on or off as the view model flag changes.
        viewModel.isCurrentPositionEnabled.observe(viewLifecycleOwner) {
            mapComponent.setMyLocationEnabled(it)
        }

        // fly to location
        viewModel.selectionRequests.observe(viewLifecycleOwner) { selection ->
            locationManager.setMarkerPosition(null)
            // A null selection only clears the target marker; for a quick selection no flyout is
            // shown, but the zoom below still applies.
            if (selection != null) {
                if (!selection.quickSelect) {
                    showLocationFlyout(
                        selection.location,
                        selection.params,
                        true,
                        LocationFlyoutHideCallback(this, selection)
                    )
                }
                // zoom is reset after use, so an observer that fires again for the same
                // selection does not zoom twice.
                if (selection.zoom) {
                    // Zooms to the selected location with the level carried by the selection.
                    viewModel.zoom(selection.location, selection.zoomLevel)
                }
                // only consume it once
                selection.zoom = false
            }
        }

        // The target marker follows the view model's target position, including null, which clears
        // it.
        viewModel.targetPosition.observe(viewLifecycleOwner) { position ->
            locationManager.setMarkerPosition(position)
        }

        viewModel.previewMode.observe(viewLifecycleOwner) {
            // A null value counts as normal mode.
            val isPreviewMode = it == true

            // The click receiver gets its content description and a new click listener on each
            // emission, so the listener always matches the current mode.
            val clickReceiver = viewScreen.findViewById<View>(R.id.view_map_preview_mode_click_receiver)
            BindingUtils.bindContentDescription(clickReceiver, viewLifecycleOwner, viewModel.previewModeDescription)
            clickReceiver.setOnClickListener(PreviewModeClickListener(this, isPreviewMode))

            // In preview mode the map content and the mobility shortcut are hidden, so the click
            // receiver handles taps.
            mapContent.visibility = if (isPreviewMode) View.GONE else View.VISIBLE

            // mobility layer button
            viewScreen.findViewById<View?>(R.id.view_map_fastselector)?.visibility =
                if (isPreviewMode) View.GONE else View.VISIBLE

            // The map container is marked to hide itself and its descendants from accessibility
            // services in both modes, not only in preview mode.
            viewScreen.findViewById<View?>(R.id.frag_map_container)?.let { container ->
                ViewCompatHelper.setImportantForAccessibility(
                    container,
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                )
            }
        }

        // set the padding
        viewModel.mapPadding.observe(viewLifecycleOwner) { insets ->
            insets?.run {
                // Inside run, left, top, right and bottom are the fields of the insets value; a
                // null value leaves the padding as it is.
                setMapPadding(left, top, right, bottom)
            }
        }

        // From here on each event stream goes to a handler built with this screen and an int
        // argument; the handler classes decide what each one does.
        viewModel.viewClickEvent.observeEvent(viewLifecycleOwner, observer = MapScreenNavigationHandler(this, 3))
        viewModel.zoomEvents.observeContent(viewLifecycleOwner, MapScreenObserver(this, 3))

        // update flyout
        viewModel.flyout.observe(viewLifecycleOwner) { request ->
            updateFlyout(request)
        }

        // Only requests whose focused section is a DetailContent open a detail flyout; null
        // requests and other section types are ignored.
        viewModel.connectionFlyoutRequests.observe(viewLifecycleOwner) { request ->
            if (request != null && request.focusedSection is DetailContent) {
                // The detail flyout is not shown directly: it is passed to the view model, and the
                // flyout observer above then renders it through updateFlyout.
                viewModel.showFlyout(
                    DetailFlyoutProvider(
                        requireContext(),
                        request.connection,
                        request.focusedSection as DetailContent,
                        viewModel,
                        mapComponent,
                        request.overlap,
                        request.sticky,
                        request.showCloseMenuIcon,
                        mapContent,
                    )
                )
            }
        }

        viewModel.messageEvent.observeEvent(viewLifecycleOwner, observer = MapScreenEventHandler(this, 0))
        viewModel.connectionEvents.observeEvent(viewLifecycleOwner, observer = MapScreenZoomHandler(this, 0))
        viewModel.secondaryButtonEvent.observeEvent(viewLifecycleOwner, observer = MapScreenZoomHandler(this, 0))
        viewModel.routeDetailsRequest.observeContent(viewLifecycleOwner, MapScreenObserver(this, 1))
        viewModel.stationEvent.observeEvent(viewLifecycleOwner, observer = MapScreenNavigationHandler(this, 0))
        viewModel.centerRequest.observeContent(viewLifecycleOwner, MapScreenEventObserver(this, 0))
        viewModel.dialogEvent.observeEvent(viewLifecycleOwner, observer = MapScreenZoomHandler(this, 1))
        viewModel.geometryEvent.observeEvent(viewLifecycleOwner, observer = MapScreenActionHandler(this, 1))
        viewModel.navigationEvent.observeEvent(viewLifecycleOwner, observer = MapScreenNavigationHandler(this, 1))
        viewModel.permissionEvent.observeEvent(viewLifecycleOwner, observer = MapScreenEventHandler(this, 2))
        viewModel.settingsEvent.observeContent(viewLifecycleOwner, MapScreenEventObserver(this, 1))
        viewModel.primaryButtonEvent.observeContent(viewLifecycleOwner, ScreenChangeObserver(this, 1))
        viewModel.expandEvent.observeContent(viewLifecycleOwner, MapScreenEventObserver(this, 2))
        viewModel.listFlyoutEvent.observeContent(viewLifecycleOwner, MapScreenObserver(this, 0))
        viewModel.collapseEvent.observeContent(viewLifecycleOwner, MapScreenObserver(this, 2))
        viewModel.geoEvents.observeContent(viewLifecycleOwner) { event -> onGeoEvent(event) }
        viewModel.shareEvent.observeEvent(viewLifecycleOwner, observer = MapScreenNavigationHandler(this, 2))

        // Gives the view model a provider that refers back to this screen.
        viewModel.screenProvider = ScreenProviderHolder(MapScreenReference(this, 0), 0)

        //accessibility
        viewModel.mapAccessible.observe(viewLifecycleOwner) { accessible ->
            if (accessible != null) {
                // With a helper, only its view changes: hidden with descendants when the map is
                // not accessible, otherwise YES, or NO when the helper is excluded; a null
                // accessible value changes nothing.
                accessibilityHelper?.let { helper ->
                    helper.viewReference.get()?.importantForAccessibility = when {
                        !accessible -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        !helper.isExcluded -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                    // Makes the let block yield Unit instead of null, so the run branch below runs
                    // only when there is no accessibility helper.
                    Unit
                } ?: run {
                    // Without a helper the whole screen view is switched between AUTO and hiding
                    // its descendants.
                    viewScreen.importantForAccessibility =
                        if (accessible) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            }
        }

        // show a journey selected on the live map
        viewModel.nearbyJourneyRequests.removeObservers(this)
        // Observed with the fragment as owner instead of the view lifecycle, so the
        // removeObservers call above keeps repeated runs of this method from stacking observers;
        // only a non-null result of consume() is acted on.
        viewModel.nearbyJourneyRequests.observe(this) { event ->
            event.consume()?.let { params ->
                viewModel.select(null)
                // Clears the current selection before asking the view model to show the journey
                // flyout, which gets the live map configuration and a product filter for the
                // current live map products.
                viewModel.showFlyout(
                    JourneyFlyoutProvider(
                        requireContext(),
                        viewModel,
                        mapComponent,
                        viewModel.mapConfiguration.value?.liveMapConfiguration,
                        params,
                        JourneyProductFilter(requireContext(), viewModel.liveMapState.value?.products),
                        selectionController,
                        mapContent
                    )
                )
            }
        }

        // Each live map state change is applied through the companion's updateLiveMapState.
        viewModel.liveMapState.observe(viewLifecycleOwner) { state ->
            updateLiveMapState(this, state)
        }

        // Same pattern as the journey requests: old observers are removed so only one viewport
        // reset runs per event.
        viewModel.resetEvents.removeObservers(this)
        viewModel.resetEvents.observe(this) { event ->
            if (event.consume() != null) {
                mapComponent.resetViewport()
            }
        }

        // The runnable is queued until the map component reports that the map is loaded.
        mapComponent.runWhenMapIsLoaded(MapScreenRunnable(12, this))

        // A zoom queued in the view model is applied right away when there is one.
        viewModel.pendingZoom()?.let { position ->
            mapComponent.zoom(position)
        }

        viewModel.mapModeState.observe(viewLifecycleOwner) { request ->

            fun tracking(modeId: String) {
                // The mode id is lowercased with the default locale, so a mode id "Bike" is
                // tracked as "bike".
                Webbug.trackEvent(
                    "mobilitymap-displayed",
                    Webbug.KeyValue("type", modeId.lowercase(Locale.getDefault()))
                )
            }

            // Tracking comes first: the two system modes always send a fixed type, while a custom
            // mode is tracked only when its id differs from the layers currently in place, so
            // repeated emissions of the same mode send no second event.
            val mapMode: MapMode = request.mapMode
            val currentLayers = viewModel.modeLayers
            when {
                mapMode.systemModeMap -> {
                    tracking("native-map")
                }
                mapMode.systemModeSatellite -> {
                    tracking("native-satellite")
                }
                else -> {
                    if (currentLayers?.mapMode?.id != mapMode.id) {
                        tracking(mapMode.id)
                    }
                }
            }

            // The old mode's tile providers are taken off the map and their extra content removed
            // from the map content before the new mode is set.
            viewModel.modeLayers?.run {
                tileProviders.forEach {
                    mapComponent.removeLayer(it)
                    mapContent?.run {
                        it.removeAdditionalContent(this)
                    }
                }
            }
            // Cleared before the new mode is applied, so a mode that is not custom leaves no mode
            // layers behind.
            viewModel.modeLayers = null

            mapComponent.setMapMode(request.mapMode)
            if (request.customMode) {
                // Only custom modes get their own tile layers, each added to the map and allowed
                // to add content to the map content.
                viewModel.modeLayers = MapModeLayers(requireContext(), request.mapMode, mapComponent, mapContent)
                viewModel.modeLayers?.run {
                    tileProviders.forEach {
                        mapComponent.addLayer(it)
                        mapContent?.run {
                            it.provideAdditionalContent(this)
                        }
                    }
                }
            }
            // A mode without a minimum or maximum zoom level passes -1f for that limit.
            mapComponent.setMinZoomLevel(request.mapMode.minZoomlevel?.toFloat() ?: -1f)
            mapComponent.setMaxZoomLevel(request.mapMode.maxZoomlevel?.toFloat() ?: -1f)
        }

        // The maximum bounding box limits the map and the initial box sets where it starts; both
        // may be null.
        viewModel.boundingBoxMax.observe(viewLifecycleOwner) { maxBounds: GeoRect? ->
            mapComponent.setMaxBoundingBox(maxBounds)
        }

        viewModel.boundingBox.observe(viewLifecycleOwner) { initialBounds: GeoRect? ->
            mapComponent.setInitialBoundingBox(initialBounds)
        }

        // The floor chooser follows the view model's floor data; the listener is stored so
        // onDestroyView can remove it from the chooser again.
        floorChooser?.setup(viewModel.floorData, viewLifecycleOwner)
        val floorChangeListener = FloorChangeListener(this)
        floorChooser?.floorChangeListeners?.add(floorChangeListener)
        floorChooserListener = floorChangeListener

        // Only with the debug flag set: the first run inflates the stub, later runs find the
        // already inflated text view by id and reuse it.
        if (isFlagSet("debug_map_info")) {
            val debugInfoView = viewScreen.findViewById<View?>(R.id.haf_debug_map_event_text)
                ?: viewScreen.findViewById<ViewStub>(R.id.haf_debug_map_info).inflate()
            val eventText = debugInfoView.findViewById<TextView>(R.id.haf_debug_map_event_text)
            // Camera events are written into the debug text view together with the configuration
            // name.
            viewModel.cameraEvents.observeContent(viewLifecycleOwner, DebugInfoObserver(2, eventText, viewModel.configName))
        }

        // Added on each run of this method and removed in onDestroyView, which keeps one
        // registration per view.
        InternetStateMonitor.addListener(requireContext(), internetStateListener)
    }

    /**
     * Acts as a minimum for the bottom map padding in setMapPadding.
     */
    internal var bottomPadding = 0

    fun setMapPadding(l: Int, t: Int, r: Int, b: Int) {
        // The larger of bottomPadding and b is used: with bottomPadding 120 and b 80 the bottom is
        // 120; with b 200 it is 200.
        val newB = bottomPadding.takeIf { it >= b } ?: b
        // The map gets the top offset added to its top padding.
        mapComponent.setPadding(l, getTopOffset() + t, r, newB)

        val screen = viewScreen
        // The same padding, without the top offset, is applied to the screen view through
        // PaddingApplier, and a layout pass is then requested on its view.
        PaddingApplier(screen).apply {
            left = l
            top = t
            right = r
            bottom = newB
            applyTo(screen, 0)
        }.view.requestLayout()
    }

    /**
     * Does nothing when the layout has no flyout view; a null request hides the flyout without
     * animation.
     */
    open fun updateFlyout(request: FlyoutRequest?) {
        val currentFlyout = flyout ?: return
        if (request != null) {
            // Returns early when the same provider is already shown and the flyout is not closed,
            // so a repeated emission neither tracks again nor resets the flyout state.
            if (request.provider == currentFlyout.activeProvider && currentFlyout.state != Flyout.State.CLOSED) {
                return
            }
            when (request.provider.getFlyoutType()) {
                // Other flyout types are tracked with their tracking type lowercased and
                // underscores turned into hyphens, so "SOME_TYPE" becomes "some-type".
                FlyoutType.MAP_PLANNER -> Webbug.trackEvent("mapplanner-flyout-displayed")
                else -> Webbug.trackEvent(
                    "mapflyout-displayed",
                    Webbug.KeyValue(
                        "type",
                        request.provider.trackingFlyoutType.lowercase(Locale.getDefault()).replace(Regex("_"), "-")
                    )
                )
            }
            // The request's own expand value wins; only when it is null does the configuration
            // flag decide between expanded and collapsed.
            val expandedFlyout =
                request.expand ?: configuration.isFlyoutsInitiallyExpandedEnabledPreHci150()
            currentFlyout.show(
                request.provider,
                if (expandedFlyout) Flyout.State.EXPANDED else Flyout.State.COLLAPSED,
                request.isStartLocation
            )
        } else {
            currentFlyout.hide(false)
        }
    }

    /**
     * Shows the flyout for the given location, unless it is already shown.
     *
     * @param loc             The location to show.
     * @param specHint        Additional parameters of the location
     * @param isStartLocation passed on to the flyout request
     * @param onHide          called when the flyout is hidden
     */
    fun showLocationFlyout(
        loc: Location?,
        specHint: LocationParams?,
        isStartLocation: Boolean,
        onHide: () -> Unit,
    ) {
        // A null location shows nothing.
        if (loc == null) {
            return
        }
        val currentLocationFlyout = viewModel.flyout.value?.provider as? LocationFlyoutProvider
        // Returns when the current flyout is a location flyout for an equal location at the same
        // geo point, so tapping the same location twice does not rebuild the flyout.
        if (currentLocationFlyout != null && currentLocationFlyout.location == loc &&
            currentLocationFlyout.location?.geoPoint == loc.geoPoint
        ) {
            return
        }

        // Cluster parameters always give a cluster flyout listing the clustered locations;
        // otherwise the view model's detailedFlyout flag chooses between the detailed and the
        // simple location flyout.
        val flyoutProvider: FlyoutProvider =
            if (specHint != null && specHint.type == LocationParamsType.CLUSTER) {
                ClusterFlyoutProvider(requireContext(), viewModel, specHint.clusteredLocations)
            } else if (viewModel.detailedFlyout) {
                // The double bang on getPermissionsRequest throws NullPointerException if no
                // permission request is available when a detailed flyout is built.
                DetailedLocationFlyoutProvider(
                    requireActivity(),
                    provideTalnolorViewNavigation(),
                    loc,
                    getPermissionsRequest()!!,
                    viewModel,
                    configuration,
                    mapComponent,
                    createFlyoutProviders()
                )
            } else {
                SimpleLocationFlyoutProvider(
                    requireActivity(),
                    provideTalnolorViewNavigation(),
                    loc,
                    viewModel,
                    mapComponent,
                    viewModel.simpleFlyoutButtonMask
                )
            }
        // onHide runs once the provider's lifecycle is destroyed, through LocationFlyoutListener.
        flyoutProvider.lifecycle.addObserver(LocationFlyoutListener(onHide, flyoutProvider))

        // For a detailed flyout, when follow mode is supported and active, the follow target is
        // cleared; the active state is read while holding the controller's lock.
        if (flyoutProvider is DetailedLocationFlyoutProvider && selectionController.followSupported) {
            val active = synchronized(selectionController) { selectionController.state.active }
            if (active) {
                selectionController.setTarget(null)
            }
        }

        // Whether the flyout starts expanded comes from the location itself.
        viewModel.showFlyout(flyoutProvider, isStartLocation, loc.shouldExpand())
    }

    open fun openViewNavigation() {
        // Opens the search screen through the screen factory with this screen's navigation.
        ScreenFactory.instance.showSearch(provideTalnolorViewNavigation())
    }

    open fun onGeoEvent(event: GeoEvent) {
        when (event) {
            is LocationGeoEvent -> {
                // The check is by identity, so only the very object already selected is skipped;
                // an equal but different Location object is selected again.
                val selectedLocation = locationManager.selectedLocation
                if (selectedLocation != null && selectedLocation === event.location) {
                    // the marker is already set on this location
                    return
                }
                // Selects with zoom and a full (not quick) selection, so the selection observer
                // shows the location flyout.
                viewModel.select(event.location, true, quickSelect = false, params = event.locationParams)
                // Types 1 to 4 map to the names shown; any other type is tracked as "unknown".
                val locationType = when (event.location.type) {
                    1 -> "station"
                    2 -> "address"
                    3 -> "poi"
                    4 -> "coordinate"
                    else -> "unknown"
                }
                val types = Webbug.KeyValue("type", locationType)
                // A POI is tracked with its icon name, for example "poi-" plus the icon resource
                // name, and a station with its product mask, for example "station-" plus the mask
                // value; other types send only the type name.
                if (locationType == "poi") {
                    val iconName = event.location.iconResource
                    val id = "poi-$iconName"
                    Webbug.trackEvent("map-location-selected", Webbug.KeyValue("type", id))
                } else if (locationType == "station") {
                    val productMask = event.location.productMask
                    val id = "station-$productMask"
                    Webbug.trackEvent("map-location-selected", Webbug.KeyValue("type", id))
                } else {
                    Webbug.trackEvent("map-location-selected", types)
                }
            }

            is JourneyGeoEvent -> lifecycleScope.launch { mapPresenter.loadNearbyJourney(event.journey) }

            is MapClickEvent -> mapPresenter.onMapClick(event)
        }
    }

    /**
     * @return true, if an flyout object was closed
     */
    open fun closeOtherFlyout(): Boolean {
        // Returns true only when a flyout other than the view model's default flyout is open; an
        // open default flyout is left alone and false is returned.
        val currentFlyout = flyout
        if (currentFlyout != null && currentFlyout.activeProvider != null) {
            val content = currentFlyout.activeProvider
            if (content != viewModel.defaultFlyout?.provider && currentFlyout.state != Flyout.State.CLOSED) {
                // State ordinal 1 hides the flyout and ordinal 3 collapses it; other open states
                // are left unchanged but still return true.
                when (currentFlyout.state.ordinal) {
                    1 -> currentFlyout.hide(false)
                    3 -> currentFlyout.collapse()
                }
                return true
            }
        }
        return false
    }

    /**
     * Holds the last lookup job so a new request can cancel it; longClickActive is set by a long
     * click on the map.
     */
    private var fetchJob: Job? = null
    internal var longClickActive = false

    /**
     * Resolves a tapped or pressed point: with selectNearest it may snap to a nearby marker and
     * return, else it shows a coordinate flyout; in every case that does not return early, a
     * background lookup for the point is started.
     */
    fun fetchPoint(point: GeoPoint, selectNearest: Boolean) {
        val currentFetchJob = fetchJob
        // ignore the request while a long click is still being processed
        if (currentFetchJob != null && !currentFetchJob.isCompleted && longClickActive && selectNearest) {
            return
        }
        fetchJob?.cancel(null)
        if (selectNearest) {
            // use a location shown on the map within the snap distance, if there is one
            val requestMapLocationSnapDistance =
                resources.getDimensionPixelSize(R.dimen.haf_request_map_location_snap_distance)
            // The point is converted to screen pixels and a square of twice the snap distance is
            // built around it: with a distance of 24 and the point at (300, 500) the corners are
            // (276, 476) and (324, 524).
            val mapCenterPixel = Point().also { mapComponent.toPixels(point, it) }
            listOf(
                Point(
                    mapCenterPixel.x - requestMapLocationSnapDistance,
                    mapCenterPixel.y - requestMapLocationSnapDistance
                ),
                Point(
                    mapCenterPixel.x + requestMapLocationSnapDistance,
                    mapCenterPixel.y + requestMapLocationSnapDistance
                )
            ).map {
                // Both corners are converted back to geo points; if either fails to convert, fewer
                // than two remain and no marker is considered.
                mapComponent.fromPixels(it.x.toFloat(), it.y.toFloat())
            }.filterNotNull().let { nearLocations ->
                when {
                    nearLocations.size >= 2 -> {
                        // The rectangle takes the minimum and maximum latitude and longitude of
                        // the two corners, so it is correct whatever the map's orientation; only
                        // locations already added to the map inside it count.
                        val rect = GeoRect(
                            nearLocations.minOf { it.latitudeE6 },
                            nearLocations.minOf { it.longitudeE6 },
                            nearLocations.maxOf { it.latitudeE6 },
                            nearLocations.maxOf { it.longitudeE6 }
                        )
                        mapComponent.addedLocations.filter { rect.contains(it.geoPoint) }
                    }
                    else -> emptyList()
                }
            }.let { markerLocations ->
                GeoUtils.nearestOrNull(markerLocations, point)
            }?.let {
                // When a nearby location exists, following the user is turned off, that location
                // is selected with zoom, and the method returns without starting a lookup.
                viewModel.isFollowingUser.updateValue(false)
                viewModel.select(it, zoom = true, quickSelect = false)
                return
            }

            // otherwise show the coordinate itself
            Location(
                StringUtils.formatCoordinates(requireContext(), point),
                geoPoint = point,
                iconResource = resources.getResourceEntryName(R.drawable.haf_ic_target_picker_normal).substring(4)
            ).let {
                // The coordinate location uses the formatted coordinates as its name and the
                // target picker icon's entry name with its first four characters removed.
                showLocationFlyout(it, null, true, CoordinateFlyoutHideCallback.INSTANCE)
            }
        }

        // The lookup starts once the fragment's lifecycle is at least CREATED and runs on the IO
        // dispatcher; long clicks and marker drags, which pass selectNearest false, come straight
        // here.
        fetchJob = lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                fetchPointLookup(point, selectNearest)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A denied permission shows a long snackbar with an action that opens the settings; a
        // granted one zooms to the device position and then selects the returned location.
        permissionsRequest2 = wrapInCameraPermission(this, RequestPermissionsContract()) { location: Location, permissionDenied: Boolean ->
            if (permissionDenied) {
                val snackbar = SnackbarUtils.createSnackbar(
                    viewScreen,
                    R.string.haf_permission_location_snackbar,
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(R.string.haf_settings_missing_permission_camera, OpenSettingsClickListener(1))
                snackbar.show()
            } else {
                // the current position has no coordinates of its own to zoom to: the map goes to the
                // device's position by this zoom, and the selection asks for none
                viewModel.zoomToBuilder(ZoomPositionBuilder().setZoomCurrentPosition(true))
                viewModel.select(location)
            }
        }

        // Only on the first creation: the view is retained, the map initializer runs and the map
        // configuration is observed with the fragment as owner; a retained instance already has
        // its map component and skips this.
        if (!this::mapComponent.isInitialized) {
            retainView = true
            MapInitializer.getInstance().initialize()
            viewModel.mapConfiguration.observe(this, MapComponentCreator(this))
        }
        // The dispatching listener is run through runConditional.
        runConditional(DispatchingListener(9, this))
    }

    fun getMapPresenter(): MapPresenter {
        return mapPresenter
    }

    /**
     * The buttons for the detailed location flyout, in this order; subclasses may override the
     * list.
     */
    open fun createFlyoutProviders(): List<FlyoutButtonProvider> {
        return listOf(
            LocationInfoButton(requireContext()),
            LocationWebButton(requireContext()),
            LocationNavigationButton(requireActivity(), provideTalnolorViewNavigation())
        )
    }

    lateinit var permissionsRequest2: PermissionRequestLauncher<Array<String>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A retained view is detached from its old parent and its map container emptied before
        // reuse; observation restarts at once if the configuration is known, otherwise when the
        // configuration arrives.
        return if (this::viewScreen.isInitialized) {
            ViewUtils.stripFromParent(viewScreen)
            viewScreen.findViewById<ViewGroup>(R.id.frag_map_container).removeAllViews()
            if (this::configuration.isInitialized) {
                observeViewModel(configuration)
            } else {
                viewModel.mapConfiguration.observe(viewLifecycleOwner, MapConfigurationRestorer(this))
            }
            viewScreen
        } else {
            // The "preview" key selects the preview layout; every other key uses the normal map
            // layout.
            viewScreen = inflater.inflate(
                if (configurationKey == "preview") R.layout.haf_screen_map_preview else R.layout.haf_screen_map,
                container, false
            ) as ViewGroup

            notificationView = viewScreen.findViewById<View>(R.id.view_map_loading_indicator) as ViewGroup

            val content = mapContent
            // The map content replaces the content stub under the map content layout tag; the
            // configuration observer then drives the remaining setup.
            ViewUtils.replaceLayout(
                viewScreen.findViewById<ViewStub>(R.id.stub_map_content),
                content,
                getString(R.string.haf_layouttag_map_content)
            )
            content.id = R.id.map_content
            viewModel.mapConfiguration.observe(viewLifecycleOwner, MapConfigurationObserver(this))
            viewScreen
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Removes all menu actions when the fragment is destroyed.
        removeMenuAction(null)
    }

    private var floorChooserListener: FloorChangeListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the two registrations made in observeViewModel: the floor change listener and the
        // internet state listener.
        floorChooserListener?.let { listener ->
            floorChooser?.floorChangeListeners?.remove(listener)
        }
        InternetStateMonitor.removeListener(internetStateListener)
    }

    final override fun onPause() {
        super.onPause()
        // Hints pause while the screen is paused and resume with the loading container in
        // onResume.
        mapHintManager.pause()
    }

    override fun onResume() {
        super.onResume()
        with(requireActivity()) {
            // Only the three known configuration keys are tracked as screens; other keys track
            // nothing.
            when (configurationKey) {
                "livemap" -> Webbug.trackScreen(this, "livemap-main")
                "mobilitymap" -> Webbug.trackScreen(this, "mobilitymap-main")
                "trafficnews" -> Webbug.trackScreen(this, "trafficnews-main")
            }
        }
        mapHintManager.resume(notificationView)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // allowStateLoss keeps the commit from throwing once the fragment manager's state may
        // already be saved.
        childFragmentManager.commit(allowStateLoss = true) {
            remove(mapComponent.mapFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        // The map content is told when the fragment becomes visible and when it stops.
        mapContent.onShow()
    }

    override fun onStop() {
        super.onStop()
        mapContent.onHide()
    }

    override fun getToolbarOptions(): ToolbarOptions? {
        // A toolbar option set is returned only for the mobility map key while the mobility map
        // page is current; otherwise null.
        return if ("mobilitymap" == configurationKey && MobilityMap.INSTANCE == provideTalnolorViewNavigation().currentPage) {
            ToolbarOptions(6)
        } else null
    }

    /**
     * Permission results go to the current flyout only if its provider can handle them; otherwise
     * they are dropped.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        (viewModel.flyout.value?.provider as? PermissionAwareFlyoutProvider)?.onPermissionsResult(result)
    }

    companion object MapScreenFactory {
        /**
         * Used as the simple flyout button mask by every factory path except the createArguments
         * overload that takes a mask.
         */
        private const val DEFAULT_INDEX: Int = 0

        /**
         * Create a MapScreen for a given configuration key
         * @param configurationKey name / type of map
         * @param zoomInitiallyOnCurrentPosition true, if the map should zoom to the current location of the user initially
         * @param detailedFlyout whether the detailed flyout is used
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            configurationKey: String = "default",
            zoomInitiallyOnCurrentPosition: Boolean = true,
            detailedFlyout: Boolean = MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
        ) = MapScreen().apply {
            // The scope is null, so newInstance never sets a view model scope.
            arguments = buildArguments(
                DEFAULT_INDEX,
                configurationKey,
                null,
                zoomInitiallyOnCurrentPosition,
                detailedFlyout,
            )
        }

        /**
         * Writes every argument the screen reads back; the config name is required by
         * configurationKey.
         */
        fun buildArguments(
            simpleFlyoutButtonMask: Int,
            configurationKey: String,
            viewModelScope: String?,
            zoomInitiallyOnCurrentPosition: Boolean,
            detailedFlyout: Boolean,
        ) = Bundle().apply {
            putString(ARG_CONFIG_NAME, configurationKey)
            putString(ARG_VIEWMODEL_SCOPE, viewModelScope)
            putInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, simpleFlyoutButtonMask)
            putBoolean(ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION, zoomInitiallyOnCurrentPosition)
            putBoolean(ARG_DETAILED_FLYOUT, detailedFlyout)
        }

        /**
         * Returns arguments used to instantiate a MapScreen.
         *
         * @param configurationKey The key of the map configuration
         * @param viewModelScope   scope of the view model, dropped if flag 0x10 is set
         * @param flags            0x4: zoom initially on the current position, 0x8: use the configured detailed flyout
         */
        fun buildDefaultArguments(
            configurationKey: String,
            viewModelScope: String?,
            flags: Int
        ) = buildArguments(
            DEFAULT_INDEX,
            configurationKey,
            when (flags and 0x10 != 0) {
                // Flags 0x10 drops the given scope, 0x4 turns on the initial zoom and 0x8 reads
                // the detailed flyout setting: flags 0xC keep the scope with zoom on and the
                // configured flyout, while flags 0x10 gives a null scope, no zoom and no detailed
                // flyout.
                true -> null
                else -> viewModelScope
            },
            when (flags and 4 != 0) {
                true -> true
                else -> false
            },
            when ((flags and 8) != 0) {
                true -> MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
                else -> false
            },
        )

        /**
         * Arguments for [configurationKey]; without flags they are those of [newInstance]
         * (0x4: zoom on the current position, 0x8: the configured detailed flyout).
         */
        @JvmStatic
        @JvmOverloads
        fun createArguments(configurationKey: String, viewModelScope: String? = null, flags: Int = 0xC) =
            buildDefaultArguments(configurationKey, viewModelScope, flags)

        /**
         * The only factory path that passes the caller's button mask instead of DEFAULT_INDEX.
         */
        @JvmStatic
        fun createArguments(
            simpleFlyoutButtonMask: Int,
            configurationKey: String,
            viewModelScope: String?,
            zoomInitiallyOnCurrentPosition: Boolean,
            detailedFlyout: Boolean,
        ) = buildArguments(simpleFlyoutButtonMask, configurationKey, viewModelScope, zoomInitiallyOnCurrentPosition, detailedFlyout)

        /**
         * Same as newInstance with default zoom and flyout settings.
         */
        @JvmStatic
        fun createForConfigurationKey(configurationKey: String) = newInstance(configurationKey)

        /**
         * Updates the preview controller, the presenter and the network layer for a new live map state.
         */
        internal fun updateLiveMapState(screen: MapScreen, rg: LiveMapState?) {
            // A null state counts as disabled: the preview controller then refreshes journeys and
            // the animation stops.
            val inLiveMapState = rg?.enabled == true
            if (inLiveMapState) {
                screen.previewController.showLiveMap()
                screen.mapPresenter.restartAnimation()
            } else {
                screen.previewController.refreshJourneys(true)
                screen.mapPresenter.stopAnimation(false)
            }
            // enable/disable network layer visibility
            screen.networkLayer?.let {
                // The network layer is added to the map when the state enables the line network
                // layer and removed otherwise, including when the state is null.
                if (rg?.lineNetworkLayerEnabled == true) {
                    it.enabled = true
                    screen.mapComponent.addLayer(it)
                } else {
                    it.enabled = false
                    screen.mapComponent.removeLayer(it)
                }
            }
        }

        /**
         * Argument keys shared by buildArguments and the code that reads the arguments back.
         */
        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"
        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"

        /**
         * The name of this configuration, to identify the configuration
         */
        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"

        private const val ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"

        private const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"
    }

    /**
     * Runs [onHide] once the flyout of [provider] is closed, which ends the provider's lifecycle.
     */
    class LocationFlyoutListener(private val onHide: () -> Unit, private val provider: FlyoutProvider) : LifecycleEventObserver {
        /**
         * The observer removes itself before calling onHide, so onHide runs once per provider.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                provider.lifecycle.removeObserver(this)
                onHide()
            }
        }
    }

    /**
     * Forwards map callbacks to the view model, with a few checks that need the screen's state.
     */
    class ScreenMapEventCallback(private val mapScreen: MapScreen, private val viewModel: MapViewModel) : MapEventCallback {
        override fun onCameraChange(event: CameraEvent) {
            // Camera changes go to the view model unchanged.
            viewModel.onCameraChange(event)
        }

        override fun onMapClicked(event: GeoEvent) {
            // clicks on the map are ignored while a detail flyout is shown
            if (mapScreen.flyout?.state != Flyout.State.CLOSED && mapScreen.flyout?.activeProvider is DetailFlyoutProvider) {
                return
            }
            viewModel.onMapClicked(event)
        }

        override fun onMapGeometryClicked(mapGeometry: MapGeometry) {
            // A geometry opens a flyout only if it has a non-blank URL or an icon name; other
            // geometries ignore clicks.
            if (mapGeometry.url.isNullOrBlank().not() || mapGeometry.iconResName != null) {
                viewModel.showFlyout(MapGeometryFlyoutProvider(mapScreen.requireContext(), mapGeometry))
            }
        }

        override fun onLocationClicked(event: LocationGeoEvent) {
            viewModel.onLocationClicked(event)
        }

        override fun onJourneyClicked(event: JourneyGeoEvent) {
            viewModel.onJourneyClicked(event)
        }

        override fun onMapLongClicked(event: GeoEvent) {
            // Long clicks do nothing when the configuration disables them.
            if (!mapScreen.configuration.isLongClickEnabled) {
                return
            }
            Webbug.trackEvent(
                "map-location-selected",
                Webbug.KeyValue("type", "coordinate")
            )
            // Following the user is turned off and longClickActive is set before the lookup, so a
            // later snapping fetchPoint is dropped while this lookup runs.
            viewModel.isFollowingUser.updateValue(false)
            mapScreen.longClickActive = true
            mapScreen.fetchPoint(event.geoPoint, false)
        }

        override fun onMapReady() {
            mapScreen.run {
                // The view model's map-ready work runs in the map fragment's lifecycle scope, so
                // it is cancelled with that fragment.
                val lifecycle = mapComponent.mapFragment.lifecycle
                lifecycle.coroutineScope.launch {
                    viewModel.onMapReady()
                }
                lifecycle.addObserver(MapScreenLifecycleObserver(this))

                // tile layers
                val layerManager = TileLayerManager(requireContext(), viewModel, TileLayerAdder(this), FragmentLayerListener(0, this)::apply, RemoveTileLayerLambda(this))
                viewLifecycleOwner.lifecycleScope.launch {
                    MobilityLayersAttachCoroutine(viewLifecycleOwner, layerManager).attach()
                }
                // Traffic display follows a combination of the selected index and the mobility map
                // state.
                multiMapLiveData(viewModel.selectedIndex, viewModel.mobilityMapState, QuickSelectionEnabledCheck)
                    .observe(viewLifecycleOwner) { layerManager.setTrafficEnabled(it) }
                viewModel.overlay.observe(viewLifecycleOwner, OverlayDataObserver(this))

                // marker layers
                val markerLabels = MarkerLabelLayer(
                    requireContext(),
                    viewModel,
                    MarkerBoundsProvider(this),
                    MarkerViewportProvider(this),
                    MarkerSelectionProvider(this)
                )
                // Marker labels, overlays and geometry layers are all bound to the view lifecycle,
                // so they are dropped with the view.
                markerLabels.bind(viewLifecycleOwner)

                // overlays
                mapOverlays.attach(requireContext(), viewLifecycleOwner, OverlayBoundsProvider(this), OverlaySelectionProvider(this))

                // geometry layers
                geometryLayers.forEach {
                    // Geometry layers collected in initMap are attached here, so this only covers
                    // the layers added before the map became ready.
                    it.attach(requireContext(), viewLifecycleOwner, GeometryBoundsProvider(this), GeometrySelectionProvider(this))
                }
            }
        }

        override fun onMarkerDragged(marker: MapMarker?, position: GeoEvent) {
            // A dragged marker starts a lookup for its new position without snapping to nearby
            // markers.
            mapScreen.fetchPoint(position.geoPoint, false)
        }
    }
}
