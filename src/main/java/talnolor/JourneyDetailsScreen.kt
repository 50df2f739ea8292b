/*
 * Fragment that shows a journey above a child container, which holds either a RefreshFragment stop
 * list or a MapScreen; showFragment swaps them. onCreate gets a JourneyDetailsViewModel scoped to
 * this screen. onCreateView builds the list fragment from the arguments once, inflates the layout,
 * observes the view model and restores whichever child was last shown. The journey field and the
 * view model's journeyState are set together by loadJourney. refreshMapJourney pushes the journey
 * to the map once a MapViewModel exists. Menu action visibility follows showingMap and MainConfig
 * through updateMenuActions.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred

/**
 * Displays details of a journey.
 */
open class JourneyDetailsScreen :
    BaseFragment() {

    companion object {
        const val NO_FLAGS2 = 0

        @JvmStatic
        fun newInstance(journey: Journey?, stop: Stop?) =
            JourneyDetailsScreen().apply {
                arguments = Bundle().apply {
                    journey?.let {
                        putString(
                            "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY",
                            JsonSerializers.journeyToJson(it)
                        )
                    }
                    stop?.let {
                        putString(
                            "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP",
                            JsonSerializers.locationToJson(it)
                        )
                    }
                }
            }

        @JvmStatic
        fun updateJourney(screen: JourneyDetailsScreen, journey: Journey?) {
            screen.journey = journey
            screen.refreshMapJourney()
            screen.updateViews()
        }
    }

    /**
     * Created in onCreateView only when arguments exist; newInstance always sets an arguments
     * Bundle, and later code dereferences this with !!.
     */
    var listScreen: RefreshFragment? = null
    /**
     * Created lazily by showMap and kept across view recreation; onDestroy clears it, so showMap
     * then builds a new one.
     */
    var mapScreen: MapScreen? = null
    val mapAction: SimpleMenuAction
    val listAction: SimpleMenuAction
    val refreshAction: MenuAction
    var viewModel: JourneyDetailsViewModel? = null

    inner class Holder

    var holderInstance: Holder? = null

    // Views
    var rootView: ViewGroup? = null
    var directionView: JourneyDirectionView? = null
    var journeyImage: ImageView? = null
    var useAsDepartureButton: View? = null
    var takeAsMyTrainButton: View? = null
    var offlineText: View? = null

    var journey: Journey? = null
    var mapViewModel: MapViewModel? = null

    /**
     * Whether the last fragment change was animated and whether the map is currently shown.
     */
    var transitioning = false
    /**
     * Kept across view recreation, so onCreateView shows the map again if it was the last child
     * shown.
     */
    var showingMap = false

    /**
     * The actions are registered when the fragment is constructed, before any view exists;
     * updateMenuActions sets their visibility later.
     */
    init {
        setTitle(R.string.haf_title_journey_details)
        supportsRefresh = true

        mapAction = addSimpleMenuAction(
            R.string.haf_show_map,
            R.drawable.haf_action_map,
            0,
        ) {
            showMap()
        }

        listAction = addSimpleMenuAction(
            R.string.haf_show_list,
            de.talnolor.android.R.drawable.haf_action_connection,
            0,
        ) {
            // Relies on onCreateView having created listScreen.
            showFragment(listScreen!!, true)
        }

        // Goes through refresh(), which asks the view model to reload the journey.
        refreshAction = addMenuAction(RefreshMenuAction(5) { refresh() })
    }

    /**
     * Returns early unless the screen is resumed; onResume calls this again, so changes made while
     * paused are applied then.
     */
    private fun updateViews() {
        if (!isResumed) return
        directionView?.setJourney(
            journey, MainConfig.instance.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false)
        )
        ViewUtils.setVisible(takeAsMyTrainButton, isTakeAsMyTrainVisible())
        ViewUtils.setVisible(
            offlineText,
            hasLoadedStops() && MainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE
        )
        ViewUtils.setVisible(useAsDepartureButton, shouldShowOfflineText())
    }

    override fun createTrmRequest(): TrmLocationSpec = TrmLocationSpec(7)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // in this screen's scope, which showFragment binds the stop list to: the list shows this view model's journey
        viewModel = provideGlobalScopedAndroidViewModel(JourneyDetailsViewModel::class.java, ViewModelScopes.scopeNameOf(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // rootView outlives the fragment view. On a later call only the child container is
        // emptied, and showFragment below adds the current child again.
        val root = rootView
        if (root == null) {

            // Creates a journey from the arguments given to this fragment, adds a journeyDetailsFragment.
            val args = arguments
            if (args != null) {

                // gets journey from arguments
                val journeyJson = args.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY")
                // onCreate always runs before onCreateView, so the view model is set here.
                val viewModel = viewModel!!
                journey =
                    if (journeyJson != null) JsonSerializers.parseJourney(journeyJson) else null
                journey?.also {
                    // Seeds the view model only while it holds no journey, so a journey it already
                    // has is not replaced by the argument copy; the field above is still set from
                    // the arguments.
                    if (viewModel.journeyState.value == null) {
                        viewModel.journeyState.value = it

                        // load the stop sequence if it is missing
                        if (!it.hasStopSequenceLoaded()) {
                            viewModel.refreshJourney()
                        }
                    }
                }

                // gets stop that the journey was selected from if possible from arguments
                val highlightedStop = args.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP")
                val stop =
                    if (highlightedStop != null) JsonSerializers.parseLocation(highlightedStop) else null

                // decides if the list is updateable with current configuration
                val refreshAllowed =
                    ((!hasLoadedStops() || !MainConfig.instance.isStaticTimetable()) &&
                            MainConfig.instance.searchMethod != MainConfig.SearchMethod.OFFLINE)

                val fragment = RefreshFragment()
                fragment.arguments = Bundle().apply {
                    stop?.let {
                        putString(
                            "de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP",
                            JsonSerializers.locationToJson(it)
                        )
                    }
                    // Worked cases for refreshAllowed: the offline search method gives false; a
                    // static timetable with a complete stop list gives false; a static timetable
                    // without loaded stops gives true; any other online setup gives true.
                    putBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED", refreshAllowed)
                }
                // Happens once per screen instance, because rootView stays set after the first
                // call.
                listScreen = fragment

                // updates the menu with default values
                updateMenuActions()
            }

            val rootView = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_journey_details, group, false
            ) as ViewGroup
            // Stored so that later onCreateView calls take the else branch and reuse this view.
            this.rootView = rootView

            directionView =
                rootView.findViewById(R.id.journey_details_head)
            journeyImage = rootView.findViewById(R.id.view_journey_details_image)

            takeAsMyTrainButton =
                rootView.findViewById(R.id.button_journey_details_take_as_my_train)
            useAsDepartureButton = rootView.findViewById(R.id.button_my_train_use_as_departure)
            offlineText = rootView.findViewById(R.id.text_offline)

            takeAsMyTrainButton?.setOnClickListener(DispatchingClickListener(26, this))
            useAsDepartureButton?.setOnClickListener(ScreenButtonClickListener(27, this))
        } else (root.findViewById<View>(R.id.fragment_journeydetails) as ViewGroup?)?.removeAllViews()
        val viewModel = viewModel!!
        // The observers are tied to viewLifecycleOwner, so each view registers its own set and
        // they are removed when the view is destroyed.
        viewModel.journeyLive.observe(viewLifecycleOwner, DispatchingObserver(21, this))
        viewModel.bitmapLive.observe(viewLifecycleOwner, FragmentObserver(26, this))
        viewModel.errorLive.observe(viewLifecycleOwner, JourneyDetailsObserver(0, this))
        // Set on every view creation, before the list fragment can be shown.
        listScreen!!.callback = createScreenCallback()
        if (showingMap) {
            showMap()
        } else {
            showFragment(listScreen!!, false)
        }
        return rootView
    }

    /**
     * Removes the reference to the mapScreen.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Drops the map; a new MapScreen is created if showMap runs again.
        mapScreen = null
        destroyed = true
    }

    /** Set once the screen is destroyed; work posted before that checks it. */
    var destroyed = false

    /** The ride of the shown journey (see [RideController]). */
    val rideController by lazy { RideController(this) }

    /** Whether the journey is being loaded. */
    val isLoading: Boolean
        get() = viewModel?.loadingLive?.value == true

    /** Loads the details of the shown journey again. */
    override fun refresh() {
        // Does nothing before onCreate has set the view model.
        viewModel?.refreshJourney()
    }

    /**
     * Shows [journey] and loads its details: always with [force], otherwise only while its stop
     * sequence is missing.
     */
    fun loadJourney(journey: Journey?, force: Boolean) {
        // Without a view model, the field is not updated either.
        val viewModel = viewModel ?: return
        this.journey = journey
        viewModel.journeyState.value = journey
        // Example: force=false with a loaded stop sequence sets the journey but does not reload
        // it; force=true always reloads a non-null journey.
        if (journey != null && (force || !journey.hasStopSequenceLoaded())) {
            viewModel.refreshJourney()
        }
    }

    /**
     * Removes the journey from the map and unbinds the MapScreen.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Runs only if the map was ever created; mapViewModel itself stays set.
        mapScreen?.let { mapScreen ->
            mapViewModel?.removeJourney(journey)

            mapScreen.unbind()
        }
    }

    /**
     * Tracks the screen when showing and updates the views.
     */
    public override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "route-details")
        updateViews()
        // Resuming ends any animated switch that showFragment marked.
        transitioning = false
    }

    val holder: Holder
        get() {
            if (holderInstance == null) {
                holderInstance = Holder()
            }
            return holderInstance!!
        }

    /**
     * Creates the callback that is handed to the list fragment.
     */
    open fun createScreenCallback(): ScreenCallbacks.Callback = SearchListener(20, this)

    fun hasLoadedStops(): Boolean {
        // The stop sequence must be loaded and also complete; either one missing gives false.
        return journey?.hasStopSequenceLoaded() == true && journey!!.allStops.isComplete()
    }

    fun showFirstStopOnMap() {
        // Does nothing when there is no journey or its stops are not loaded. Otherwise it opens
        // the planner with a request that starts at the first stop and carries the journey and
        // that stop.
        journey?.also {
            if (it.hasStopSequenceLoaded()) {
                val startLocation = ConnectionRequest(it.allStops.getStop(0).location, null, null)
                startLocation.journey = it
                startLocation.journeyStop = it.allStops.getStop(0)

                val plannerHost = PlannerHost.Builder()
                plannerHost.request = startLocation
                plannerHost.setConfigurationMode(200)
                plannerHost.show(NavigationUtils.getNavigation(this))
            }
        }
    }

    /**
     * Shows a given fragment.
     *
     * @param fragment   BaseFragment to show.
     * @param transition true if there should be an animated transition between the fragments
     */
    fun showFragment(fragment: BaseFragment, transition: Boolean) {
        // Only the fragment being shown is bound to this screen's scope; the other is unbound, so
        // at most one child is bound at a time.
        val transaction = childFragmentManager.beginTransaction()

        if (mapScreen != null) {
            if (fragment === mapScreen) {
                mapScreen!!.bindToScope(this)
            } else {
                mapScreen!!.unbind()
            }
        }

        if (listScreen != null) {
            if (fragment === listScreen) {
                listScreen!!.bindToScope(this)
            } else {
                listScreen!!.unbind()
            }
        }

        // Only the enter and exit animations are set; 0 for the pop animations means none.
        if (transition) {
            transaction.setCustomAnimations(
                de.talnolor.android.R.anim.haf_fade_in,
                de.talnolor.android.R.anim.haf_fade_out,
                0,
                0
            )
        }

        transaction.replace(R.id.fragment_journeydetails, fragment)
        transaction.commit()

        transitioning = transition

        showingMap = fragment is MapScreen
        // After an animated switch the menu is not updated here. The non-animated call from
        // onCreateView updates it.
        if (!transition) updateMenuActions()
    }

    /**
     * Shows map view.
     */
    fun showMap() {
        // The MapScreen is built once and reused on later calls; the USE_MAP_FLYOUT setting is
        // read only at creation.
        if (mapScreen == null) {
            val map = MainConfig.instance.getBoolean("USE_MAP_FLYOUT", false)
            mapScreen =
                MapScreen.newInstance("default", true, map)

            mapScreen!!.disableTrm()
        }
        Webbug.trackScreen(
            requireActivity(), "map", Webbug.KeyValue("type", "routedetails")
        )
        showFragment(mapScreen!!, true)
        // Fetched after the map fragment is committed, then refreshMapJourney adds the journey to
        // it.
        mapViewModel = MapViewModel.forScreen(requireActivity(), (mapScreen)!!)
        refreshMapJourney()
    }

    open fun isTakeAsMyTrainVisible(): Boolean {
        // "0" and an absent key, through its "0" default, hide the button; any other value goes on
        // to the journey check.
        if (MainConfig.instance.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0") == "0") {
            return false
        }
        val journey = journey

        // journey and its current stop exist
        return journey?.hasStopSequenceLoaded() == true && journey.allStops.getCurrentStop() != null
    }

    /**
     * Updates the visibility of the menu actions to fit the current state.
     */
    fun updateMenuActions() {
        // Map mode shows only the list action. List mode never shows the list action.
        if (showingMap) {
            mapAction.setVisible(false)
            refreshAction.setVisible(false)
            listAction.setVisible(true)
        } else {
            // Refresh follows the same rule as the list fragment's refresh flag, further limited
            // by the button refresh setting (isHybridOrButtonRefresh).
            refreshAction.setVisible(
                MainConfig.instance.isHybridOrButtonRefresh && !((hasLoadedStops() && MainConfig.instance.isStaticTimetable())
                        || MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE)
            )
            // The map action needs the JOURNEY_DETAILS_MAP_COMMAND setting, which defaults to
            // true, and the list fragment's canShowMap.
            mapAction.setVisible(
                MainConfig.instance.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && listScreen!!.canShowMap()
            )
            listAction.setVisible(false)
        }
    }

    /**
     * Needs both a journey and a MapViewModel. Removing first stops a repeated call from adding
     * the same journey twice. The added data goes to JourneyMapDataCallback, which is tied to the
     * view's lifecycle.
     */
    fun refreshMapJourney() {
        val journey = journey
        val mapViewModel = mapViewModel
        if (journey != null && mapViewModel != null) {
            mapViewModel.removeJourney(journey)
            awaitDeferred(mapViewModel.addJourney(journey), JourneyMapDataCallback(this), viewLifecycleOwner)
        }
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    open fun shouldShowOfflineText(): Boolean = false
}
