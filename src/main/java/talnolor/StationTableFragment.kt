/*
 * Builds and drives the station-board request screen. onAttach creates the view model over the
 * shared departure request options and registers location-search result keys and menu actions.
 * onCreateView inflates a layout chosen from settings and screen height once, then reuses it,
 * wiring buttons, date/time tabs, optional history tabs and an optional expanding map. Search
 * results return through onLocationSearchResult, and startRequest resolves the start location on a
 * new thread before StationTableRequestCallback opens the board, stores history and saves a
 * shortcut. Order matters: viewModel exists only after onAttach and locationSearchHelper only
 * after onCreate, and onCreateView dereferences both.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.NoOpLocationServiceRequest
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.data.history.SmartLocation
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.livedata.BindingUtils
import java.lang.ref.WeakReference
import de.talnolor.utils.runOnUiThread
import androidx.activity.OnBackPressedCallback as BackPressedCallbackBase

/**
 * Open fragment whose view hierarchy is kept in rootView across view recreation, so most setup in
 * onCreateView runs only on the first inflation while bindings and observers are attached on every
 * call.
 */
open class StationTableFragment : BaseFragment() {

    companion object {
        /**
         * Zero value passed as the mode argument to several listener and callback constructors
         * below; the options click listeners pass 0x00000001 instead.
         */
        const val DEFAULT_MODE = 0x0
    }

    /**
     * Shared request state from DepartureRequestOptions.instance. It backs the view model's
     * params, acts as date provider and date listener for the date/time controller, feeds the
     * helper's ParamsSupplier, and is overwritten in onFinished.
     */
    val requestOptions: DepartureRequestOptions = DepartureRequestOptions.instance
    val defaultRequestState = StationTableRequestParamsViewModel.Scope.CurrentGlobalRequest
    /**
     * Read once when the fragment is constructed, default true. It selects the theme overlay, the
     * screen layout, the plain options button layout and the date/time controller style.
     */
    val compactStyle = AppSettings.instance.getBoolean("REQUEST_COMPACT_STYLE", true)
    /**
     * Read once at construction, default false. When true it forces the expanding-map root layout
     * regardless of screen height and allows the map container setup in onCreateView.
     */
    val expandingMap = AppSettings.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)
    /**
     * Assigned in onAttach, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StationTableRequestViewModel

    /**
     * Holds the DateTimeController built on first view creation and is refreshed on each onResume.
     */
    var tabs: DateTimeController? = null
    var locationSearchHelper: LocationSearchHelper? = null
    /**
     * Non-null after the first onCreateView. Later calls detach it from its old parent and return
     * it instead of inflating again.
     */
    var rootView: ViewGroup? = null
    var nearbyButton: ImageButton? = null
    var currentPositionButton: ImageButton? = null
    var stationInput: TextView? = null
    var nowButton: TextView? = null
    var optionsButton: TextView? = null
    var optionsIconButton: Button? = null
    var complexOptionsButton: ComplexButton? = null
    var searchButton: OnlineOfflineSearchButton? = null
    var optionDescription: OptionDescriptionView? = null
    /**
     * Only set when REQUEST_WITH_FAVORITES is on; onResume skips tab tracking while it is null.
     */
    var historyTabs: StationTableHistoryTabs? = null
    /**
     * Created at most once when the layout has a map container. The back callback reads its holder
     * as a MapViewModel.
     */
    var mapController: MapScreenState? = null
    var locationPermissionChecker: LocationPermissionChecker? = null
    /**
     * Tag of the last tab reported to tracking. It is cleared in onStop, so the next resume
     * reports the selected tab again.
     */
    var trackedTab: String? = null
    /**
     * Only read here, through safe calls in onPermissionsResult and onStop, so while it is null
     * both calls do nothing.
     */
    var currentPositionResolver: CurrentPositionResolver? = null

    /**
     * Constructed disabled, and the dispatcher skips disabled callbacks. When enabled, back
     * collapses the map through MapViewModel.setExpanded(false); the cast throws if the holder is
     * not a MapViewModel.
     */
    val backPressCallback: BackPressedCallbackBase =
            object : BackPressedCallbackBase(false) {
                override fun handleOnBackPressed() {
                    mapController?.let { (it.holder as MapViewModel).setExpanded(false) }
                }
            }

    /**
     * Android Lifecycle
     */

    override fun createTrmRequest(): TrmLocationSpec {
        return TrmLocationSpec(4)
    }

    override fun onPermissionsResult(failedPermissions: Map<String, Boolean>) {
        // Forwards the permission outcome map so a pending current-position resolution can react
        // to denied permissions.
        currentPositionResolver?.onPermissionStateChange(failedPermissions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built over the shared paramsLiveData, so location text, button texts and option
        // descriptions follow changes to the request options.
        viewModel = StationTableRequestViewModel(requestOptions.paramsLiveData, RequestTextProvider(getContext()))

        // Each key registered here is matched as callerId in onLocationSearchResult. Only the
        // plain location key uses BundleResultListener; direction and nearby results go through
        // DispatchingResultListener.
        FragmentResultManager.apply {
            registerListener("stationBoardLocation", this@StationTableFragment, BundleResultListener(DEFAULT_MODE, this@StationTableFragment))
            registerListener("stationBoardDirection", this@StationTableFragment, DispatchingResultListener(DEFAULT_MODE, this@StationTableFragment))
            registerListener("StationTableLocationProxyNearbyLocation", this@StationTableFragment, DispatchingResultListener(DEFAULT_MODE, this@StationTableFragment))
        }
        locationPermissionChecker = LocationPermissionChecker(requireContext())

        defaultMenuActions = true
        // Passing the fragment as lifecycle owner ties the callback to it, so the dispatcher drops
        // it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)

        // The clear-input action is on by default. RESET_INPUT_COMPLETE chooses which runnable
        // performs it, and setShowAsActionIfRoom(false) keeps it in the overflow.
        if (AppSettings.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            addSimpleMenuAction(R.string.haf_action_clear_input, 5,
                if (AppSettings.instance.getBoolean("RESET_INPUT_COMPLETE", true)) DispatchingUiRunnable(10, this) else DispatchRunnable(9, this)).setShowAsActionIfRoom(false)
        }

        // The options menu action appears only when options are enabled but not shown in the
        // screen. This is the complement of the condition that shows the in-screen options button
        // further down.
        if (!AppSettings.instance.isStationTableRequestOptionsDisabled() && !AppSettings.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            addSimpleMenuAction(R.string.haf_options, R.drawable.haf_action_settings, 0, TaskRunnable(10, this))
        }

        setTitle(R.string.haf_nav_title_timetable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navigation = NavigationUtils.getNavigation(this)
        // Created here rather than in onCreateView, because the history tab setup there
        // dereferences it with a non-null assertion.
        locationSearchHelper = LocationSearchHelper(this, navigation, ParamsSupplier(1, requestOptions), FragmentCallback(this, DEFAULT_MODE))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // First creation path; the else branch below handles reuse of the already built hierarchy.
        if (rootView == null) {
            // The expanding map wins regardless of height. Otherwise, with heightPixels 1200 and a
            // 1400 px threshold the scrolling root is used, and with 1600 px the non-scrolling
            // one.
            val rootId = if (expandingMap)
                de.talnolor.android.R.layout.haf_screen_stationtable_request_root_expanding_map
            else {
                val resources = requireContext().resources
                if (resources.displayMetrics.heightPixels < resources.getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold))
                    de.talnolor.android.R.layout.haf_root_layout_scrolling
                else
                    de.talnolor.android.R.layout.haf_root_layout_non_scrolling
            }
            rootView = inflater.inflate(rootId, container, false) as ViewGroup
            // Screen content is inflated into this container, which the expanding-map setup later
            // uses as the motion container.
            val rootContainer = rootView!!.findViewById<ViewGroup>(R.id.request_screen_container)

            if (compactStyle) {
                // The compact overlay is forced onto the context theme before inflation so the
                // compact layout's attributes resolve against it.
                requireContext().theme.applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true)
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request_compact, rootContainer, true)
            } else {
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request, rootContainer, true)
            }

            // Init child views for easy access
            stationInput = rootView!!.findViewById(R.id.input_station)
            nearbyButton = rootView!!.findViewById(R.id.button_nearby_locations)
            GraphicUtils.invalidateVectorCache(nearbyButton)
            currentPositionButton = rootView!!.findViewById(R.id.button_current_position)
            GraphicUtils.invalidateVectorCache(currentPositionButton)
            // Only one of the two location buttons is set visible here; the other keeps the
            // visibility its layout gives it.
            if (AppSettings.instance.isMultiStationTableEnabled()) {
                currentPositionButton?.visibility = View.VISIBLE
            } else {
                nearbyButton?.visibility = View.VISIBLE
            }

            nowButton = rootView!!.findViewById(R.id.button_now)

            complexOptionsButton = rootView!!.findViewById(R.id.button_options_complex)
            val optionsComplexDivider = rootView!!.findViewById<View>(R.id.divider_options_complex)
            val optionsStub = rootView!!.findViewById<ViewStub>(R.id.button_options)
            // If the layout has no options stub, both option button fields stay null. Branches are
            // checked in order, and because the icon setting defaults to true the toggle and plain
            // branches run only when it is turned off. In the toggle variants both fields point to
            // the same view, which works because Button extends TextView.
            if (optionsStub != null) {
                if (AppSettings.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    optionsIconButton = optionsStub.inflate().findViewById(R.id.button_options)
                    optionsButton = optionsIconButton
                    optionsButton!!.setText(R.string.haf_title_stationlist_direction)
                } else if (AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_imagebutton_options
                    optionsIconButton = optionsStub.inflate() as Button
                } else if (AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)) {
                    optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    optionsIconButton = optionsStub.inflate().findViewById(R.id.button_options)
                    optionsButton = optionsIconButton
                } else {
                    if (compactStyle) optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_button_options_compact else optionsStub.layoutResource = de.talnolor.android.R.layout.haf_view_button_options
                    optionsButton = optionsStub.inflate() as TextView
                }
            }
            searchButton = rootView!!.findViewById(R.id.button_search)
            optionDescription = rootView!!.findViewById(R.id.options_description)
            // The description is hidden unless explicitly enabled, and it is always hidden when
            // station table options are disabled.
            if (optionDescription != null && (!AppSettings.instance.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false) || AppSettings.instance.isStationTableRequestOptionsDisabled())) {
                optionDescription?.visibility = View.GONE
            }
            if (!AppSettings.instance.getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true) || AppSettings.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                // This uses a non-null assertion, so with request options reset disabled or
                // direction-only on, the layout must contain the options description view.
                optionDescription!!.setResetButtonVisibility(View.GONE)
            }
            // Complex mode overrides every other variant: only the complex button and its divider
            // stay visible, and the description is hidden too.
            if (AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && !AppSettings.instance.isStationTableRequestOptionsDisabled()) {
                optionsComplexDivider?.visibility = View.VISIBLE
                complexOptionsButton?.visibility = View.VISIBLE
                optionsButton?.visibility = View.GONE
                optionsIconButton?.visibility = View.GONE
                optionDescription?.visibility = View.GONE
            } else if(optionsButton != null) {
                if(!AppSettings.instance.isStationTableRequestOptionsDisabled() && AppSettings.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
                    optionsButton?.visibility = View.VISIBLE
                } else {
                    optionsButton?.visibility = View.GONE
                }
            } else if (optionsIconButton != null && AppSettings.instance.isStationTableRequestOptionsDisabled()) {
                optionsIconButton?.visibility = View.GONE
            }
            val spacer = rootView!!.findViewById<View>(de.talnolor.R.id.spacer)
            // The spacer is visible exactly when options are disabled, so it takes the place of
            // the hidden option views.
            ViewUtils.setVisible(spacer, AppSettings.instance.isStationTableRequestOptionsDisabled())

            // Add Listener
            searchButton!!.setOnSearchListener { offline: Boolean -> startRequest(offline, null) }
            stationInput?.setOnClickListener(ClickListener(this, DEFAULT_MODE))
            nearbyButton?.setOnClickListener(ProfileClickListener(this, DEFAULT_MODE))
            currentPositionButton?.setOnClickListener(ScreenButtonClickListener(3, this))
            nowButton?.setOnClickListener(ClickHandler(6, this))
            // A single listener built with mode 0x00000001 serves every options entry point, so
            // they all behave the same.
            val optionsClickListener = ClickListener(this,  0x00000001)
            optionsIconButton?.setOnClickListener(optionsClickListener)
            optionsButton?.setOnClickListener(optionsClickListener)
            complexOptionsButton?.setOnClickListener(optionsClickListener)

            // Tapping the description acts like the options button. Reset and swipe get their own
            // listeners.
            if (optionDescription != null) {
                optionDescription?.setOnClickListener(optionsClickListener)
                optionDescription?.setResetClickListener(ProfileClickListener(this, 0x00000001))
                optionDescription?.setOnSwipeListener(UndoDeleteListener(this))
            }

            // Init date & time handling
            val dateTimeBuilder = DateTimeController.Builder(requireContext())
            dateTimeBuilder.screen = this
            dateTimeBuilder.dateProvider = requestOptions
            dateTimeBuilder.dateListener = requestOptions
            dateTimeBuilder.compactStyle = compactStyle
            val dateTimeController = DateTimeController(dateTimeBuilder)

            // create tabs from config
            val appConfig = AppSettings.instance
            // Uses a substring check. "DEPARTURE" enables departures only and "ARRIVAL,DEPARTURE"
            // enables both, while a missing key or neither word throws below and aborts view
            // creation.
            val hasDeparture = appConfig.getString("STATION_TABLE_TABS")?.contains("DEPARTURE") ?: false
            val hasArrival = appConfig.getString("STATION_TABLE_TABS")?.contains("ARRIVAL") ?: false
            if (!hasDeparture && !hasArrival) {
                throw IllegalArgumentException("At least departure or arrival must be enabled")
            }
            dateTimeController.showDeparture = hasDeparture
            dateTimeController.showArrival = hasArrival
            tabs = dateTimeController
        } else {
            // A view that still has a parent cannot be added to the new container, so it is
            // detached before being returned.
            if (rootView!!.parent != null) {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            }
        }

        // Runs on every view creation. The stub is found only the first time, because an inflated
        // ViewStub leaves the hierarchy, but a new StationTableHistoryTabs object is built on each
        // call.
        if (AppSettings.instance.getBoolean("REQUEST_WITH_FAVORITES", false)) {
            val historyTabsStub = rootView!!.findViewById<ViewStub>(R.id.viewstub_history)
            if (historyTabsStub != null) {
                val inflatedView = historyTabsStub.inflate()
                val historyTabs: View = inflatedView.findViewById(R.id.tabhost_history)
                historyTabs.setTag(R.id.tag_expanding_map_trans_part, java.lang.Boolean.TRUE)
            }
            historyTabs = StationTableHistoryTabs(this)
            // Tab keys from ARG_TABS_KEYS in the arguments take precedence over the
            // STATIONTABLE_HISTORY_TABS setting.
            val tabsKeys =
                if (arguments == null) null else requireArguments().getStringArray("ARG_TABS_KEYS")
            val requestedTabs = tabsKeys
                ?: AppSettings.instance.getStringArray("STATIONTABLE_HISTORY_TABS", "")
            historyTabs?.buildTabs(this, rootView!!, requireActivity(), NavigationUtils.getNavigation(this), locationSearchHelper!!, requestedTabs)
            // The listener is bound to viewLifecycleOwner, so it is removed when this view is
            // destroyed.
            historyTabs?.addTabChangeListener(viewLifecycleOwner, FragmentCallback(this, 1))
        }
        // Needs both the setting and a map container in the inflated layout. Animators, the
        // gesture detector and the layout listener are registered only when mapController is first
        // created.
        if (expandingMap && rootView != null && rootView!!.findViewById<View>(R.id.container_map) != null) {
            val motionContainer = rootView!!.findViewById<View>(R.id.request_screen_container)
            val tc = MapExpandController(this, motionContainer, requireActivity())
            if (mapController == null) {
                val mapConfigurations = ConfigFiles.mapConfigs
                mapController = tc.createForConfiguration("picker_station_board")
                tc.registerAnimators((mapController!!.holder as MapViewModel?)!!)
                tc.setupGestureDetector((mapController!!.holder as MapViewModel?)!!)
                tc.attachLayoutListener((mapController!!.holder as MapViewModel?)!!)
            }
            (mapController!!.holder as MapViewModel?)!!.expandingEnabled.updateValue(expandingMap)
            (mapController!!.holder as MapViewModel?)!!.expanded.observe(viewLifecycleOwner, ObserverDispatcher(6, this))
            // The map fragment replaces the container contents on every view creation; commit()
            // applies the transaction asynchronously.
            childFragmentManager.beginTransaction()
                .replace(R.id.container_map, mapController!!.content as androidx.fragment.app.Fragment)
                .commit()
        }
        // Runs on every call, first creation or reuse, so the hint and the bindings below always
        // match the current settings and view lifecycle.
        stationInput!!.setHint(if (AppSettings.instance.isMultiStationTableEnabled()) R.string.haf_hint_station_multi_departure else R.string.haf_hint_station)

        stationInput!!.isSelected = true

        // All bindings use viewLifecycleOwner, so each recreated view gets fresh observers and the
        // old ones stop with the old view lifecycle.
        bindText(stationInput, viewModel.locationText)
        stationInput?.let { BindingUtils.bindFocussed(it, viewLifecycleOwner, viewModel.focusLocationInput) }
        nearbyButton?.let { BindingUtils.bindFocussed(it, viewLifecycleOwner, viewModel.focusNearbyButton) }
        stationInput?.let { BindingUtils.bindContentDescription(it, viewLifecycleOwner, viewModel.locationContentDescription) }
        bindContent(nowButton, viewModel.nowButtonText)

        // Description observers are attached only outside complex mode, when the description or
        // direction-only setting is on.
        if (optionDescription != null && !AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && (AppSettings.instance.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false) || AppSettings.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false))) {
            optionDescription?.let { viewModel.optionDescription.observe(viewLifecycleOwner, DispatchingObserver(17, it)) }
            viewModel.options.observe(viewLifecycleOwner, ObserverAdapter(6, this))
        }
        // The complex button and the icon button each observe their own LiveData, and the complex
        // setting makes these two blocks mutually exclusive.
        if (AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && complexOptionsButton != null) {
            viewModel.options.observe(viewLifecycleOwner, LiveDataDispatcher(5, this))
        }
        if (!AppSettings.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && optionsIconButton != null) {
            viewModel.optionsButtonState.observe(viewLifecycleOwner, DispatchingObserver(4, this))
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Tracks the screen on every resume, not only on first display.
        Webbug.trackScreen(requireActivity(), "stationboard-main")
        tabs?.refresh()
        runOnUiThread(ViewActionTask(9, this))
        // Reports the selected history tab; trackTab suppresses repeats until onStop clears
        // trackedTab.
        if (historyTabs != null) {
            val tabTag = historyTabs!!.selectedTag
            if (tabTag != null) {
                trackTab(tabTag)
            }
        }
        // Both location buttons are re-enabled on every resume.
        if (nearbyButton != null) {
            nearbyButton!!.isEnabled = true
        }
        if (currentPositionButton != null) {
            currentPositionButton!!.isEnabled = true
        }
        // Runs last in onResume, so a requested search starts after the view state above is
        // refreshed.
        handleStartSearchArguments()
    }

    override fun onStart() {
        super.onStart()
        // Both casts assume the shared params are RequestOptions. When the start location has type
        // 98, a location update is requested with a no-op callback.
        if ((requestOptions.getRequestParams() as RequestOptions).start != null && (requestOptions.getRequestParams() as RequestOptions).start!!.type == 98) {
            LocationServiceFactory.getLocationService(requireContext()).requestLocation(NoOpLocationServiceRequest.getInstance())
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the tracked tab makes the next onResume report the selected tab again.
        trackedTab = null
        currentPositionResolver?.cancel()
    }

    /**
     * One-shot trigger: the flag is removed before the search starts, so a later resume does not
     * repeat it. With START_SEARCH and OFFLINE true and USE_COMBINED_STACK false, this calls
     * startRequest(true, null) once.
     */
    fun handleStartSearchArguments() {
        val arguments = this.arguments
        if (arguments != null) {
            if (arguments.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
                arguments.remove("ARG_STATION_TABLE_START_SEARCH")
                startRequest(arguments.getBoolean("ARG_STATION_TABLE_OFFLINE", false), if (arguments.getBoolean("ARG_USE_COMBINED_STACK", false)) CombinedConnectionDeparture else null)
            }
        }
    }

    /**
     * callerId is one of the keys registered in onAttach. On cancel the originating control
     * regains focus, and unknown caller ids do nothing.
     */
    fun onLocationSearchResult(result: Bundle, callerId: String) {
        if (result.getBoolean("LocationSearch.Canceled")) {
            when (callerId) {
                "StationTableLocationProxyNearbyLocation" -> {
                    viewModel.focusNearbyButton.postValue(java.lang.Boolean.TRUE)
                }
                "stationBoardLocation" -> {
                    viewModel.focusLocationInput.postValue(java.lang.Boolean.TRUE)
                }
            }
        } else {
            // The default applies only when the bundle has no ResultId. A direction result without
            // one gives onLocationFound(location, 700) and then refocuses the input; a location
            // result gets 600 and no focus change.
            val defaultId: Int = if ("stationBoardDirection" == callerId) 700 else 600

            val resultId = result.getInt("LocationSearch.ResultId", defaultId)
            locationSearchHelper?.onLocationFound(result.getLocation("LocationSearch.ResultLocation"), resultId)
            if ("stationBoardLocation" != callerId) {
                // postValue delivers the focus request asynchronously on the main thread, so it is
                // safe to call from a result callback.
                viewModel.focusLocationInput.postValue(java.lang.Boolean.TRUE)
            }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Arguments set while resumed start the search at once; otherwise the next onResume
        // handles them.
        if (isResumed) {
            handleStartSearchArguments()
        }
    }

    /**
     * Each call builds a new callback and resolver and starts a new thread for the resolver. The
     * trigger event is tracked before resolution begins.
     */
    fun startRequest(offlineAllowed: Boolean, activityInterceptor: CombinedConnectionDeparture?) {
        val interceptor = NavigationUtils.getNavigation(this)
        val callback = StationTableRequestCallback(requireActivity(), interceptor, offlineAllowed)
        Webbug.trackEvent("stationboard-request-triggered", Webbug.KeyValue("type", "initial"))

        val request = CurrentLocationResolver(requireActivity(), this, interceptor, getPermissionsRequest(),
                requestOptions.getRequestParams() as RequestOptions, callback, activityInterceptor)
        val tt = Thread(request)
        tt.start()
    }

    fun trackTab(tabTag: String) {
        // Repeated reports of the same tab are dropped until trackedTab changes or is cleared.
        if (tabTag == trackedTab) {
            return
        }
        trackedTab = tabTag
        val trackingParam = TrackingUtils.getTrackingParamForTab(tabTag)
        Webbug.trackEvent("stationboard-tab-displayed", Webbug.KeyValue("type", trackingParam))
    }

    /**
     * Listeners
     */
    inner class StationTableRequestCallback(val context: Context, val resultHandler: Navigation, val offline: Boolean) : CurrentLocationResolver.ResolveListener {

        /**
         * The destination is the navigation's current page when combined connection/departure is
         * enabled, otherwise StationTable. After showing the board, the resolved options replace
         * the shared params, are added to history and are saved as a station-table shortcut.
         */
        override fun onFinished(qs: RequestParams) {
            val options = qs as RequestOptions
            val location = HciConverters.createStationTableScreen(null, options, false, offline)
            val resultType = if (AppSettings.instance.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false)) {
                resultHandler.currentPage
            } else {
                StationTable
            }
            resultHandler.showView(location, resultType, 7)
            requestOptions.setRequestParams(options)
            History.add(options)
            val fragmentContext = this@StationTableFragment.getContext()
            // The key and payload are passed as lambdas, so SmartLocation and serialize(0) run
            // only when the task calls them; execute gets an empty varargs array.
            ShortcutSaveTask(fragmentContext, ShortcutHelper(fragmentContext).callback, ShortcutType.STATION_TABLE, ShortcutKeyItem { SmartLocation(options.start) }, ShortcutPayloadSource { options.serialize(0) }).execute(*arrayOfNulls<Void>(0))
        }

        /**
         * The formatted error is shown only while the fragment is visible and the message is
         * non-empty; otherwise it is dropped.
         */
        override fun onError(qs: RequestParams, om: SearchError, location: Location?) {
            val message = ErrorMessageFormatter.formatErrorForOutput(context, om, location)
            if (this@StationTableFragment.isVisible && !TextUtils.isEmpty(message)) {
                UiUtils.showToast(context, message, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Holds the helper and button only weakly, so the listener does not keep them alive. If the
     * helper has been collected, the location is dropped but the UI task is still posted.
     */
    open class LocationResultListener(r: LocationSearchHelper?, button: ImageButton?) : ErrorCallback {
        val helperRef: WeakReference<LocationSearchHelper?> = WeakReference<LocationSearchHelper?>(r)
        val buttonRef: WeakReference<View?> = WeakReference<View?>(button)

        override fun onLocationFound(location: Location?, resultType: Int) {
            val helper = helperRef.get()
            helper?.onLocationFound(location, resultType);
            runOnUiThread(ViewActionTask(10, this))
        }
    }

    /**
     * Renames the found location to the nearby-stations string, keeps every other field except the
     * last, which is set to null, and reports it with result type 500 whatever type arrived.
     */
    class NearbyLocationListener(r: LocationSearchHelper?, button: ImageButton?, context: Context?) : LocationResultListener(r, button) {
        val contextRef: WeakReference<Context?> = WeakReference<Context?>(context)

        override fun onLocationFound(location: Location?, resultType: Int) {
            // Modify the location text
            val context = contextRef.get()
            val r = if (location != null && context != null) {
                Location(context.getString(R.string.haf_nearby_stations), location.type,
            location.geoPoint,
            location.altitude,
            location.stationNumber,
            location.provider,
            location.distance,
            location.remoteId,
            location.isToRefine,
            location.icon,
            location.iconResource,
            location.productMask,
            location.wasCurrentPosition,
            location.accuracyInMeters,
            location.infotexts,
            location.interAppUrl,
            location.websiteURL,
            location.dataGrids,
            location.messages,
            location.mainMast,
            location.isMapSelectable,
            location.tariff,
            location.extCont,
            location.description,
            location.contentStyle,
            location.mapDisplayMode,
            location.mapMarkerContentStyleTemplateId,
            location.isFavorable,
            location.isUpToDate,
            location.products,
            location.childLocations,
            location.floorInfo,
            null);
            } else {
                // Without a location or a live context, the original value is passed on unchanged,
                // which may be null.
                location
            }
            super.onLocationFound(r, 500)

        }
    }
}
