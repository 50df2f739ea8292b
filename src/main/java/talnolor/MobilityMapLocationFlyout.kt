/*
 * Builds and keeps up to date the map flyout for one location. It has a header with the location
 * view and the reachability legend, an optional content area, and a footer of action buttons. The
 * constructor inflates the header and footer and wires the click controller's callbacks. Data
 * refreshes from the controller and from the data loader all end in updateContent, which picks the
 * content, sets every footer button and then calls refreshFlyoutState. onShow reloads data when
 * needsReload is set. onHide cancels the data loader, the quick-walk request and the pending
 * request, so nothing keeps running after the flyout is gone.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.view.ReachabilityLegendView
import de.talnolor.ui.view.FlyoutFooterButton
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.ViewUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.QuickWalkManager as LocationRequestHandler
import talnolor.MapFlyoutClickListener as FlyoutController
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import de.talnolor.utils.runOnUiThread

/**
 * The flyout that is shown for a location on the map.
 */
class MobilityMapLocationFlyout(private val activity: BaseActivity, private val navigator: FragmentPagerState, location: Location, permissionLauncher: ActivityResultLauncher<Array<String>>, model: MapViewModel, var mapConfiguration: MapConfiguration, component: MapComponent, private val flyoutProviders: List<EventOverlayProvider>) : LocationFlyoutProvider(activity, location, model), PermissionAwareFlyoutProvider {
    private lateinit var headerView: View
    @get:JvmName("footerView")
    lateinit var footerView: View
    lateinit var locationView: LocationView
    private lateinit var reachabilityButton: View
    lateinit var reachabilityLegend: ReachabilityLegendView
    private lateinit var externalLinkButton: TextView
    lateinit var locationViewModel: LocationFlyoutViewModel

    /**
     * Set only when no overlay provider supplies content and the location is a station; it is
     * cleared as soon as a provider view is found, so getFragment and hasContent reflect whichever
     * content won.
     */
    var stationTableFragment: StationTableResultScreen? = null
    var contentComponent: ViewComponent? = null
    /**
     * Compared by identity in updateContent, so a new station table is built for a different
     * Location object even if it is equal to the cached one.
     */
    var lastLocation: Location? = null // used to cache station table fragment
    /**
     * When true, onShow reloads the location's data through the controller's data loader and then
     * rebuilds the content.
     */
    var needsReload: Boolean = false

    /**
     * The same handler instance goes to the controller, so the quick-walk job read in
     * onPermissionsResult and cleared in onHide is this handler's job.
     */
    private val locationRequestHandler = LocationRequestHandler(activity, permissionLauncher, model)
    private val flyoutController = FlyoutController(activity, navigator, component, model, locationRequestHandler, location)

    /**
     * Fixed at construction: true only when the station filter is configured as a button and the
     * live map state exists and is enabled at that moment; it drives the live map filter footer
     * button.
     */
    private val liveMapFilterActive: Boolean
    var pendingRequest: PendingRequest? = null
    /**
     * Reset to false on each onShow; while it is false, updateContent may fire an expand or
     * collapse event.
     */
    @JvmField
    var expandHandled: Boolean = false

    init {
        this.mapConfiguration = mapConfiguration
        val liveMapConfiguration = mapConfiguration.liveMapConfiguration

        // Live map station filter
        val stationFilterActive = liveMapConfiguration != null && liveMapConfiguration.stationFilter

        // Example: stationFilter on, stationFilterAsButton on and live map enabled gives true;
        // with stationFilterAsButton off the result is false, and the filter flag is set directly
        // further below instead.
        if (stationFilterActive) {
            // Show Button for filter settings in bottom bar if station filter is of type button
            liveMapFilterActive = (liveMapConfiguration!!.stationFilterAsButton && model.liveMapState.value != null && model.liveMapState.value!!.enabled)
        } else {
            liveMapFilterActive = false
        }

        footerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null)
        reachabilityButton = footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability)
        externalLinkButton = footerView.findViewById(R.id.button_map_flyout_mobilitymap_external_link)

        // Controller actions that change state rebuild the flyout, while data refreshes go through
        // updateContent.
        flyoutController.callback = { refreshFlyoutState() }

        flyoutController.refreshListener = object : FlyoutController.RefreshListener {
            override fun onRefreshComplete(location: Location?) {
                updateContent()
            }
        }

        // Set the station filter flag if the station filter is enabled but not offered as a button
        if (stationFilterActive && !liveMapFilterActive) {
            LiveDataUtils.update(viewModel.stationFilterFlag, true)
        }

        headerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_header, null)
        locationView = headerView.findViewById(R.id.view_map_flyout_mobilitymap_header)
        reachabilityLegend = headerView.findViewById(R.id.view_map_flyout_mobilitymap_reachability_legend)
        progressView = headerView.findViewById(R.id.progress_location_loading)

        headerView.setOnTouchListener(TouchFlagListener(this))
        // Without a reachability configuration the legend keeps its default maximum duration, and
        // updateContent hides the reachability button.
        mapConfiguration.reachability?.let {
            reachabilityLegend.setMaxDuration(it.maxDuration)
        }

        updateLocation(location)
    }

    /**
     * Results reach only the current quick-walk job's resolver; if no job exists they are dropped.
     */
    override fun onPermissionsResult(permissionResults: Map<String, Boolean>) {
        locationRequestHandler.quickWalkJob?.positionResolver?.onPermissionStateChange(permissionResults)
    }

    override fun getContentView(parent: ViewGroup?): View? {
        return contentComponent?.view
    }

    override fun getFragment(): Fragment? {
        return stationTableFragment
    }

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType {
        return TalnolorDataTypes.FlyoutType.LOCATION
    }

    override fun getFooterView(): View {
        return footerView
    }

    override fun getHeaderView(): View {
        return headerView
    }

    /**
     * A provider's content label wins over the location's type name.
     */
    override fun getTitle(): String? {
        return contentComponent?.getLabel() ?: location.typeAsNameString
    }

    override fun hasContent(): Boolean {
        return contentComponent != null || stationTableFragment != null
    }

    override fun isSpecialType(): Boolean {
        return contentComponent is UrlContentView
    }

    override fun onStart() {
        super.onStart()
        contentComponent?.onShow()
    }

    /**
     * Paired with onShow in onStart, so the content starts fresh each time the flyout starts
     * again.
     */
    override fun onStop() {
        super.onStop()
        contentComponent?.reset()
    }

    override fun onShow(owner: LifecycleOwner) {
        super.onShow(owner)
        expandHandled = false
        val provider = location.provider
        // Layers are loaded off the UI thread; the same check runs again at the end of
        // updateContent.
        if (MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            ConcurrencyUtils.runOnBackgroundThread { loadLayerInformation(provider) }
        }
        if (needsReload) {
            flyoutController.dataLoader.load(location, object : FlyoutController.RefreshListener {
                override fun onRefreshComplete(location: Location?) {
                    updateContent()
                }
            })
        }
    }

    override fun onHide(animated: Boolean, longTap: Boolean) {
        super.onHide(animated, longTap)
        val liveMapConfiguration = mapConfiguration.liveMapConfiguration
        // Example: with stationFilterAsButton on, the flag is set only while the filter is active;
        // with it off, the flag is set on every hide.
        if (liveMapConfiguration != null && liveMapConfiguration.stationFilter && (!liveMapConfiguration.stationFilterAsButton || viewModel.stationFilterActive.value == true)) {
            LiveDataUtils.update(viewModel.stationFilterFlag, true)
        }

        flyoutController.dataLoader?.cancel()

        // The active location request is marked cancelled, its search runner is stopped and its
        // latch is released, so anything waiting on the latch does not block after the flyout is
        // gone.
        val request = locationRequestHandler.quickWalkJob
        request?.cancelled = true
        request?.request?.runner?.cancel()
        request?.latch?.countDown()
        // Clearing the job and the pending request means a later onPermissionsResult or onHide
        // finds nothing left to act on.
        locationRequestHandler.quickWalkJob = null
        pendingRequest?.cancel(viewModel)
        pendingRequest = null
    }

    /** Loads the location's data again and shows it; the content component's pending action (see [ReloadAction]). */
    fun loadAndShowAttrtext() {
        flyoutController.dataLoader.load(location, FlyoutController.RefreshListener { updateContent() })
    }

    /** Rebuilds the flyout, e.g. after reachability was switched (see [MapFlyoutClickListener]). */
    fun reload() {
        refreshFlyoutState()
    }

    /**
     * Loads the map layer information of the location's [provider] (MAP_USE_SERVER_LAYERS); runs on a background
     * thread, the map then updates its layers.
     */
    private fun loadLayerInformation(provider: String?) {
        if (provider != null) {
            // The provider only gates the call; the update is posted to the UI thread because this
            // method runs on a background thread.
            runOnUiThread(Runnable { viewModel.updateLayers() })
        }
    }

    /**
     * Order matters here: content is chosen before the footer buttons, footer visibility is the OR
     * of every button's result, and refreshFlyoutState runs last, after content and buttons are
     * set.
     */
    private fun updateContent() {
        val location: Location = location
        flyoutController.location = location
        val expandDirections = location.shouldExpand()
        // A null from shouldExpand means there is no preference, and no event fires.
        if (!expandHandled && expandDirections != null) {
            if (expandDirections) {
                DateUtils.triggerEvent(viewModel.expandEvent)
            } else {
                DateUtils.triggerEvent(viewModel.collapseEvent)
            }
        }
        // A fresh view model on each call, so a title override from an earlier provider does not
        // carry over.
        locationViewModel = LocationFlyoutViewModel(context, location)
        locationView.setViewModel(locationViewModel)

        var providerFound = false
        // Providers are asked in list order and the first non-null view wins; if every provider
        // returns null, contentComponent ends as null.
        for (provider in flyoutProviders) {
            contentComponent = provider.getView(location)

            if (contentComponent != null) {
                // hide native api content
                stationTableFragment = null
                val title = provider.getTitle(location)
                // A null provider title becomes an empty override.
                locationViewModel.titleOverride.value = title ?: ""
                runOnUiThread { locationView.requestLayout() }
                @Suppress("UNCHECKED_CAST")
                contentComponent!!.pendingAction = ReloadAction(this) as () -> Unit
                providerFound = true
                break
            }
        }

        // The station table is only offered when no provider supplied content
        if (!providerFound && mapConfiguration.mobilityMapConfiguration?.hideFlyoutStationtable != true && location.type == Location.TYPE_STATION && (stationTableFragment == null || lastLocation !== location)) {
            // With REQUEST_NOW_SETS_NOW_MODE on, no time is passed; otherwise a TalnolorDateTime
            // created here is used.
            val stationRequestTime = if (requestNowSetsNow) null else TalnolorDateTime()
            lastLocation = location
            val fragment = HciConverters.createStationTableScreen(stationFlyoutCountdownDepartures, RequestOptions(location, stationRequestTime, true), stationFlyoutGroupedDepartures, false)
            stationTableFragment = fragment
            fragment.showsDialog = true
        }


        // Example: a map-selectable non-station location shows the button when multi-station
        // tables are enabled, unless PREVENT_STATIONTABLE_CALL is true.
        val showStationtableButton = !MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false) && (location.type == Location.TYPE_STATION || MainConfig.instance.isMultiStationTableEnabled) && location.isMapSelectable
        val hasStationtableButton = setButtonVisible(R.id.button_map_flyout_mobilitymap_stboard, showStationtableButton)

        ViewUtils.setVisible(reachabilityButton, location.isMapSelectable && mapConfiguration.reachability != null)

        // Each call returns whether its button ended up visible, and a button missing from the
        // layout counts as hidden; the results are ORed together.
        var hasVisibleButton = setButtonVisible(R.id.button_map_flyout_mobilitymap_reachability, location.isMapSelectable && mapConfiguration.reachability != null)
        hasVisibleButton = hasVisibleButton or hasStationtableButton

        hasVisibleButton = hasVisibleButton or setButtonVisible(R.id.button_map_flyout_mobilitymap_as_destination, !MainConfig.instance.isPreventTripSearchCall && location.isMapSelectable)
        hasVisibleButton = hasVisibleButton or setButtonVisible(R.id.button_map_flyout_mobilitymap_as_start, !MainConfig.instance.isPreventTripSearchCall && location.isMapSelectable)
        hasVisibleButton = hasVisibleButton or setButtonVisible(R.id.button_map_flyout_mobilitymap_livemap_filter, liveMapFilterActive)

        val tariffMenu = TariffMenu(activity, navigator)
        val tariffEntry = tariffMenu.findEntry(location)
        // The tariff button takes its label from the matched entry and is hidden when no entry
        // matches.
        hasVisibleButton = hasVisibleButton or setupButton(R.id.button_map_flyout_mobilitymap_tariffs, tariffEntry?.action?.text, tariffEntry != null, true)

        // The footer is hidden only when every button is hidden, and shown again when a later
        // refresh brings buttons back.
        footerView.visibility = if (hasVisibleButton) View.VISIBLE else View.GONE

        SimpleCurrentPositionResolver(context).getLastPosition(LocationCallbackAdapter(0, this, location))

        val externalTariffMenu = TariffMenu(activity, navigator)
        // The external link button shows only when the tariff has external content; with no entry,
        // null text and a null listener are passed.
        val external = location.tariff?.externalContent?.let {
            externalTariffMenu.Entry(TariffActionHandler.resolveTariff(externalTariffMenu.activity, it, null))
        }
        ViewUtils.setVisible(externalLinkButton, external != null)
        ViewUtils.setText(externalLinkButton, external?.action?.text)
        ViewUtils.setOnClickListener(externalLinkButton, external)

        val provider = this.location.provider
        if (MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            ConcurrencyUtils.runOnBackgroundThread { loadLayerInformation(provider) }
        }
        refreshFlyoutState()
    }

    /**
     * Returns false when the footer layout lacks the id. The label changes only when updateLabel
     * is true, so setButtonVisible keeps the layout's text. Every visible button shares
     * flyoutController as its click listener.
     */
    private fun setupButton(id: Int, label: String?, visible: Boolean, updateLabel: Boolean): Boolean {
        val footerButton = footerView.findViewById<FlyoutFooterButton?>(id) ?: return false

        if (visible) {
            if (updateLabel) footerButton.setText(label)
            footerButton.setOnClickListener(flyoutController)
            footerButton.visibility = View.VISIBLE
        } else {
            footerButton.visibility = View.GONE
        }

        return footerButton.visibility == View.VISIBLE
    }

    fun setButtonVisible(id: Int, visible: Boolean): Boolean {
        return setupButton(id, null, visible, false)
    }

    companion object {

        /**
         * These values are read once, when the companion object initialises, so later config
         * changes do not reach any flyout.
         */
        val requestNowSetsNow: Boolean = MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)

        val stationFlyoutCountdownDepartures: Boolean = MainConfig.instance.getBoolean("STATION_FLYOUT_COUNTDOWN_DEPARTURES", false)
        val stationFlyoutGroupedDepartures: Boolean = MainConfig.instance.getBoolean("STATION_FLYOUT_GROUPED_DEPARTURES", true)
    }
}
