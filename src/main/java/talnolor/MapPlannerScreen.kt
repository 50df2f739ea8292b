/*
 * A map screen that adds a trip-search flyout built around a connection-request fragment. The
 * planner configuration comes either from setConfiguration or from a JSON argument decoded in
 * onCreate. onAttach must create the header view model before observeViewModel builds the request
 * fragment. On every trip-search-enabled change, the observer sets the fragment's search trigger,
 * applies one-shot location requests and then calls applyConfiguration. showRequestFlyout fades
 * out the trip-search button and, after 130 ms, either opens a new TripSearchFlyout or runs its
 * callback at once. Bottom padding comes from measuring the header footer, either immediately or
 * after the flyout's first layout.
 */
package talnolor

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.flyout.Flyout
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import de.talnolor.app.menu.NavigationAction
import talnolor.FlyoutParams as FlyoutUpdate

class MapPlannerScreen : MapScreen(), PlannerHost {

    /**
     * Created in onAttach and shared by the request fragment and every TripSearchFlyout opened
     * here.
     */
    private lateinit var headerViewModel: ConnectionRequestViewModel
    /**
     * Assigned in observeViewModel. Apart from closeOtherFlyout, members read it without an
     * initialization check, so they need that call to have happened first.
     */
    lateinit var requestActions: ConnectionRequestFragment
    /**
     * Holds one-shot fields (location request code, selectLocation, openFlyout,
     * requestCurrentPosition), which are cleared as they are consumed.
     */
    private lateinit var plannerConfiguration: PlannerConfiguration
    /**
     * Makes sure the current position is applied as the start at most once per screen instance.
     */
    private var requestActionsShown = false

    /**
     * Looked up in observeViewModel and stays null if the layout has no such view.
     */
    private var tripSearchButton: View? = null

    /**
     * The fragment is only closed if it has been built, so this is callable before
     * observeViewModel.
     */
    override fun closeOtherFlyout(): Boolean {
        if (::requestActions.isInitialized) {
            requestActions.close()
        }
        return super.closeOtherFlyout()
    }

    override fun setUpFlyout(configuration: MapConfiguration, flyout: Flyout) {
        if (MainConfig.instance.getBoolean("MAP_PLANNER_USE_SIMPLIFIED_FLYOUT", true)) {
            // Being lazy, the same holder is returned on every call.
            val holder = headerProvider.value

            calculateBottomPadding(holder, flyout)

            // Copies the map padding into a new Rect, so the two values are not the same object.
            viewModel.mapPadding.value?.let { viewModel.padding.value = Rect(it.left, it.top, it.right, it.bottom) }

            // The new update always becomes the default, but it is shown only if no flyout is
            // current, so a flyout that is already open is not replaced.
            val flyoutUpdate = FlyoutUpdate(holder, true, null)
            viewModel.defaultFlyout = flyoutUpdate
            if (viewModel.currentFlyout.value == null) {
                viewModel.currentFlyout.value = flyoutUpdate
            }
        }

        super.setUpFlyout(configuration, flyout)
    }

    override fun observeViewModel(mapConfiguration: MapConfiguration) {
        super.observeViewModel(mapConfiguration)

        val requestViewModel = headerViewModel

        // Trip search on means MANUAL_ONLY, off means AUTOMATIC_START, matching the observer
        // below.
        if (mapConfiguration.isTripSearchEnabled) {
            requestActions = ConnectionRequestFragment(requestViewModel, this, MainConfig.StartInputMode.MANUAL_ONLY, requireActivity(), provideTalnolorViewNavigation())
        } else {
            requestActions = ConnectionRequestFragment(requestViewModel, this, MainConfig.StartInputMode.AUTOMATIC_START, requireActivity(), provideTalnolorViewNavigation())
        }

        // The button is hidden (alpha 0) while an open TripSearchFlyout is the active provider,
        // and fully visible otherwise.
        val flyoutActive = flyout != null && flyout !!.getState() !== Flyout.State.CLOSED && flyout !!.getActiveProvider() is TripSearchFlyout
        val tripSearchAlpha = if (flyoutActive) 0f else 1f
        tripSearchButton = viewScreen.findViewById<View>(R.id.button_map_trip_search)?.apply {
            alpha = tripSearchAlpha
        }

        // Runs on each emission. A null value takes the same branch as false.
        viewModel.tripSearchEnabled.observe(viewLifecycleOwner, Observer { tripSearchEnabled ->
            if (tripSearchEnabled == true) {
                requestActions.searchTrigger = MainConfig.StartInputMode.MANUAL_ONLY
            } else {
                requestActions.searchTrigger = MainConfig.StartInputMode.AUTOMATIC_START

                // One-shot: any non-null code other than the two handled ones leaves the request
                // unchanged, but it is still written back and handleCurrentPositionRequest still
                // runs. The flag is cleared even when the code is null.
                if (plannerConfiguration.applyLocationRequest) {
                    val askForLocation = plannerConfiguration.locationRequestCode
                    if (askForLocation != null) {
                        val currentRequest = requestActions.requestHolder.get()
                        when (askForLocation) {
                            100 -> {
                                // update origin with current location
                                currentRequest.start = LocationUtils.createCurrentPosition(requestActions.activity)
                            }
                            200 -> {
                                // clear target
                                currentRequest.target = null
                            }
                        }
                        requestActions.requestHolder.set(currentRequest)

                        plannerConfiguration.locationRequestCode = null //don't use again
                        requestActions.handleCurrentPositionRequest()
                    }
                    plannerConfiguration.applyLocationRequest = false
                } else if (!requestActionsShown) {
                    requestActions.useCurrentPositionAsStart()
                    requestActionsShown = true
                }
            }
            // Runs after every emission, whichever branch was taken.
            applyConfiguration()
        })

        viewModel.mapClickHandler = MapClickHandler { viewModel.select(null) }

        // DisplayLegoFlyout always goes through the flyout. A location item opens the flyout only
        // when DISABLE_USING_FILTER is true; otherwise it is passed straight to onLocationSelected
        // with code 100.
        viewModel.events.observeEvent(viewLifecycleOwner) {
            when (it) {
                is MapScreenEvent.DisplayLegoFlyout -> {
                    showRequestFlyout {
                        requestActions.handleEventRequest(it.eventJson)
                    }
                }
                is MapScreenEvent.DisplayRrcLocationFlyout -> {
                    if (AppConfig.instance.getBoolean("DISABLE_USING_FILTER", false)) {
                        showRequestFlyout {
                            requestActions.handleRrcLocationRequest(it.item)
                        }
                    } else {
                        requestActions.onLocationSelected(it.item, 100)
                    }
                }
            }
        }
    }

    override fun updateFlyout(flyoutUpdate: FlyoutUpdate?) {
        super.updateFlyout(flyoutUpdate)
        // For any non-null update whose provider is not a TripSearchFlyout, the button is scrolled
        // to 150 ms later.
        if (flyoutUpdate?.takeIf { it.provider !is TripSearchFlyout } != null) {
            val button = this.tripSearchButton
            button?.postDelayed(ScrollRunnable(button), 150L)
        }
    }

    override fun openViewNavigation() {
        Webbug.trackEvent("show-mapplanner-pressed")
        if (viewModel.selectedLocation.value != null) {
            viewModel.select(null)
        }
        showRequestFlyout(null)
    }

    /**
     * When trip search is not enabled (false or null), the callback runs synchronously and no
     * flyout opens. Otherwise, if the context is gone when the 130 ms delay ends, nothing runs. An
     * already open TripSearchFlyout gets the callback at once, while a new one runs it when it
     * closes.
     */
    private fun showRequestFlyout(callback: (() -> Unit)?) {
        if (viewModel.tripSearchEnabled.value != true) {
            callback?.invoke()
            return
        }

        tripSearchButton?.let {
            ViewUtils.fadeOut(it)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            val ctx = context ?: return@postDelayed
            if (flyout == null
                    || flyout !!.getState() === Flyout.State.CLOSED
                    || flyout !!.getActiveProvider() !is TripSearchFlyout) {
                val tripFlyout = TripSearchFlyout(ctx, headerViewModel).also {
                    it.requestActions = requestActions
                    it.headerView.value?.setActions(requestActions)
                    it.scrollCallback = ScrollToTripSearchRunnable(this)
                    // The close action detaches itself before invoking the callback, so a later
                    // close does not run it again.
                    it.closeCallback = FlyoutCloseAction(it, callback)
                }
                viewModel.showFlyout(tripFlyout)
            } else {
                callback?.invoke()
            }
        }, 130)
    }

    private fun applyConfiguration() {
        val actions = requestActions
        val locationRequestCode = plannerConfiguration.locationRequestCode
        // Both null and -1 mean there is no location request to forward.
        if (locationRequestCode != null && locationRequestCode != -1) {
            actions.locationRequest.requestCode = locationRequestCode
            actions.handleLocationRequest()
        }

        // wait for open request flyout, then request current position
        if (plannerConfiguration.requestCurrentPosition) {
            // The previous trigger is restored only inside the callback, after the
            // current-position request has run with ANY_INPUT.
            val prevSearchTrigger = requestActions.searchTrigger
            requestActions.searchTrigger = MainConfig.StartInputMode.ANY_INPUT
            showRequestFlyout {
                requestActions.handleCurrentPositionRequest()
                plannerConfiguration.requestCurrentPosition = false
                requestActions.searchTrigger = prevSearchTrigger
            }
        }

        // The flag is read after showRequestFlyout. When trip search is off, the callback has
        // already cleared requestCurrentPosition, so showFlyout starts as true.
        var showFlyout =
                !plannerConfiguration.requestCurrentPosition

        // A pending selection takes precedence: it is applied once, cleared, and suppresses the
        // flyout. zoomPosition is never cleared, so it is reapplied on every call that has no
        // selection.
        if (plannerConfiguration.selectLocation != null) {
            viewModel.select(plannerConfiguration.selectLocation, true, plannerConfiguration.expandSelection)
            plannerConfiguration.selectLocation = null
            showFlyout = false
        } else {
            if (!plannerConfiguration.openFlyout) {
                showFlyout = false
            }
            plannerConfiguration.zoomPosition?.let {
                viewModel.zoomTo(it)
            }
        }

        // openFlyout is reset after showing, so later emissions do not reopen the flyout.
        if (showFlyout) {
            showRequestFlyout(null)
            plannerConfiguration.openFlyout = false
        }
    }

    override fun getSearchType(): NavigationAction {
        return ConnectionSearch
    }

    override fun setConfiguration(configuration: ScreenConfiguration) {
        // A configuration that is not a PlannerConfiguration is wrapped, keeping only start,
        // target and request options.
        plannerConfiguration = configuration as? PlannerConfiguration
                ?: PlannerConfiguration(startLocation = configuration.startLocation, targetLocation = configuration.targetLocation, requestOptions = configuration.requestOptions)
        // Only require update if provided after onStart
        if (view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.STARTED) {
            applyConfiguration()
        }
    }

    override fun hidesAppBarOnShow(): Boolean {
        return AppSettings.instance.getBoolean("MAP_PLANNER_HIDE_ACTIONBAR", false)
    }

    override fun createTrmRequest(): TrmLocationSpec {
        return TrmLocationSpec(1)
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        super.onPermissionsResult(result)
        // Requires observeViewModel to have built requestActions.
        requestActions.onPermissionsResult(result)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate and view creation, so the view model exists by the time
        // observeViewModel needs it.
        headerViewModel = ConnectionRequestViewModel(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A configuration already set through setConfiguration is kept. Otherwise the argument is
        // decoded, and error throws IllegalStateException if it is absent.
        if (!::plannerConfiguration.isInitialized) {
            plannerConfiguration = arguments?.getString("PlannerScreen.configuration")?.let { json ->
                Json.decodeFromString<PlannerConfiguration>(json)
            }
                ?: error("Setup must be called first!")
        }
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "mapplanner")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With the app bar hidden, the map content and notification view are pushed below the
        // status bar by its inset.
        if (hidesAppBarOnShow()) {
            val statusBarTopInset = ViewUtils.getStatusBarTopInset(requireActivity())
            mapContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarTopInset
            }
            notificationView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarTopInset
            }
        }
    }

    /**
     * Uses the same status-bar inset as onViewCreated, or 0 when the app bar stays visible.
     */
    override fun getTopOffset(): Int {
        return if (hidesAppBarOnShow()) ViewUtils.getStatusBarTopInset(activity) else 0
    }

    private val headerProvider = lazy {
        HeaderViewHolder(requireActivity(), provideTalnolorViewNavigation(), OnRequestClick(this), LocationCandidateAction(this))
    }

    /**
     * The footer is measured at the flyout's exact width with unbounded height, and the haf_medium
     * dimension is added. For example, a 120 px footer plus a 16 px dimension gives 136. If layout
     * is still pending, the work is deferred to a listener.
     */
    private fun calculateBottomPadding(holder: HeaderViewHolder, flyout: Flyout) {
        if (ViewCompat.isLaidOut(flyout) && !flyout.isLayoutRequested) {
            // Directly calculate padding
            val view = holder.getFooterView()
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(flyout.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            bottomPadding = view.measuredHeight + resources!!.getDimension(R.dimen.haf_medium).toInt()
        } else {
            // After layout
            flyout.addOnLayoutChangeListener(FlyoutLayoutListener(holder, flyout, this))
        }
    }

    private val titleProvider = lazy {
        HomeTitle(context, getContext()?.getString(R.string.haf_nav_title_home))
    }

    companion object {
        const val UNSET: Int = 0
    }

    /**
     * Posts a ScrollRunnable on the trip-search button after 150 ms. Nothing happens if the button
     * is null.
     */
    class ScrollToTripSearchRunnable(private val tq: MapPlannerScreen) : Function0<Unit> {

        override fun invoke() {
            this.tq.tripSearchButton?.postDelayed(ScrollRunnable(this.tq.tripSearchButton!!), 150L)
        }
    }

    class FlyoutCloseAction(
            private val tripSearchFlyout: TripSearchFlyout,
            private val callback: (() -> Unit)?
    ) : Function0<Unit> {
        override fun invoke() {
            tripSearchFlyout.closeCallback = null
            callback?.invoke()
        }
    }

    /**
     * Recomputes the bottom padding the same way as calculateBottomPadding once the flyout has
     * been laid out.
     */
    class FlyoutLayoutListener(
            private val holder: HeaderViewHolder,
            private val flyout: Flyout,
            private val screen: MapPlannerScreen
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int) {
            // Removing itself first limits the calculation to the first layout change, instead of
            // repeating it on every pass.
            view.removeOnLayoutChangeListener(this)
            val rootView = holder.getFooterView()
            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(flyout.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            screen.bottomPadding = rootView.measuredHeight + screen.resources!!.getDimension(R.dimen.haf_medium).toInt()
        }
    }
}
