/*
 * Shows the home modules in a list through HomeModuleAdapter and keeps them supplied with location
 * fixes and timed refreshes while the screen is in front. The view model listener is added in
 * onAttach and removed in onDetach. The views are built in onCreateView, and the module views are
 * destroyed in onDestroyView. onResume starts a location request, an optional fixed-interval Timer
 * and a RefreshTask aligned to the minute on the main-thread handler, and onPause cancels each of
 * them and releases the location binding. Location results reach the adapter through the inner
 * LocationListener, which marks whether each update belongs to the first fix of its request.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.home.view.PositioningCallback
import de.talnolor.home.view.HomeModuleView
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import java.util.Date
import java.util.Timer
import androidx.appcompat.app.ActionBar as ToolbarController
import talnolor.TalnolorDateTime as CalendarTime

/**
 * Home screen that lists the configured home modules.
 */
class HomeFragment : BaseFragment(), HomeViewModel.HomeScreenListener {

    var rootView: ViewGroup? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    lateinit var adapter: HomeModuleAdapter

    /**
     * Runs RefreshTask on the main thread. Pending posts are removed before a new one is scheduled
     * and again in onPause.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Set only when HOME_TOOLBAR_SHOW_IMAGE is on and the activity is an AppCompatActivity. While
     * it is null, onStart and onStop leave the toolbar untouched.
     */
    var toolbarController: ToolbarController? = null
    /**
     * Display options saved in onStart and written back in onStop.
     */
    var savedToolbarFlags = 0
    var autoRefreshTimer: Timer? = null
    /**
     * Created once by restartStationDepartures and reused for every following tick.
     */
    var refreshTask: RefreshTask? = null
    /**
     * The active request. requestLocation cancels it before replacing it, and onPause cancels it
     * and clears it.
     */
    var locationRequest: LocationServiceRequest? = null
    var viewModel: HomeViewModel? = null
    /**
     * Handle returned by locationService.bind(). The value -1 means unbound, so requestLocation
     * binds only once, and onPause resets the handle after releasing it.
     */
    var locationBinding = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = provideGlobalScopedAndroidViewModel(HomeViewModel::class.java, "HOME_SCREEN_SCOPE")
        viewModel!!.addListener(this)
        defaultMenuActions = true
        // The edit action needs both settings on, and each of them defaults to true.
        if (AppSettings.instance.getBoolean("HOME_SCREEN_EDITABLE", true) && AppSettings.instance.getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", true)) {
            addSimpleMenuAction(R.string.haf_action_edit_home_screen, de.talnolor.android.R.drawable.haf_ic_edit_push, 0) { HomeScreenUtils.openHomeScreenEditor(this@HomeFragment.requireActivity()) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        title = getString(R.string.haf_nav_title_home)
        val activity = requireActivity()
        if (AppSettings.instance.getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false) && activity is androidx.appcompat.app.AppCompatActivity) {
            toolbarController = activity.supportActionBar
        }
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_home, container, false) as ViewGroup
        val listView = rootView?.findViewById<CustomListView>(R.id.home_list)
        // The adapter must be assigned here before refreshModules, RefreshTask or onDestroyView
        // reads it, because reading a lateinit property earlier throws.
        adapter = HomeModuleAdapter(activity, NavigationUtils.getNavigation(this), this)
        listView?.setAdapter(adapter)

        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout?.run {
            this.setOnRefreshListener { refreshModules() }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
            // The refresh listener is always set, but the gesture is turned off when
            // pull-to-refresh is disabled in the settings.
            isEnabled = AppSettings.instance.isPullToRefreshEnabled()
        }

        //once the modules and the adapter are "attached" to the view, let the modules update their views accordingly.
        val fragmentManager = childFragmentManager
        val lifecycleOwner = viewLifecycleOwner
        for (moduleView in adapter.moduleViews) {
            if (moduleView is MapListener) {
                moduleView.observeOwner(fragmentManager, lifecycleOwner)
            }
        }

        rootView?.findViewById<View?>(R.id.view_home_module_edit_home_screen)?.let {
            if (AppSettings.instance.getBoolean("HOME_SCREEN_EDITABLE", true)) {
                it.setOnClickListener { HomeScreenUtils.openHomeScreenEditor(this.requireActivity()) }
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // Each change of the rules calls refreshModules, which re-binds the map modules and
        // requests a fresh location.
        viewModel!!.rulesChanged.observe(viewLifecycleOwner) {
            refreshModules()
        }
        val editHomeScreenDescription: TextView? = rootView?.findViewById(R.id.view_home_module_edit_home_screen_description)
        BindingUtils.bindText(editHomeScreenDescription, viewLifecycleOwner, viewModel!!.editDescription)
        // The text and the visibility follow the same LiveData, so the description is hidden while
        // that value is null.
        BindingUtils.bindVisibleOrGoneOnNull(editHomeScreenDescription, viewLifecycleOwner, viewModel!!.editDescription)
        return rootView
    }

    override fun createTrmRequest(): TrmLocationSpec = TrmLocationSpec(9)

    override fun refreshModules() {
        // Does nothing unless the fragment is added, because it needs the child fragment manager
        // and the view lifecycle.
        if (isAdded) {
            val fragmentManager = childFragmentManager
            val lifecycleOwner = viewLifecycleOwner
            for (moduleView in adapter.moduleViews) {
                if (moduleView is MapListener) {
                    moduleView.observeOwner(fragmentManager, lifecycleOwner)
                }
            }
            requestLocation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every module view is cast to HomeModuleView, so any other type here throws
        // ClassCastException.
        for (item in adapter.moduleViews) {
            (item as HomeModuleView).destroy()
        }
    }

    override fun onDetach() {
        super.onDetach()
        viewModel!!.removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        autoRefreshTimer?.cancel()
        // A cancelled java.util.Timer cannot schedule again, so the field is cleared and onResume
        // creates a new Timer.
        autoRefreshTimer = null
        val locationService = LocationServiceFactory.getLocationService(requireContext())
        locationRequest?.let {
            locationService.cancelRequest(it)
        }
        // Releases the binding taken in requestLocation and marks it unbound, so the next request
        // binds again.
        locationService.release(locationBinding)
        locationBinding = -1
        locationRequest = null
        refreshTask?.let {
            // Only the pending tick is removed. The RefreshTask object is kept for reuse after
            // resume.
            handler.removeCallbacks(it)
        }
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "homescreen-main")
        requestLocation()

        // Schedule auto-refresh of corresponding modules at fixed interval. Delay first pass.
        val refreshInterval =
            AppSettings.instance.getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL", 0) * 1000L
        // The setting is in seconds, so a value of 30 gives 30000 ms: the first run comes 30 s
        // after resume and then every 30 s, on the Timer's own thread. A value of 0 or less
        // schedules nothing.
        if (refreshInterval > 0) {
            autoRefreshTimer = Timer().also {
                it.schedule(AutoRefreshTask(this), Date(System.currentTimeMillis() + refreshInterval), refreshInterval)
            }
        }
        restartStationDepartures()
    }

    override fun onStart() {
        super.onStart()

        //Save the current toolbar flags, then clear flag 8 and set flag 0x10
        toolbarController?.run {
            savedToolbarFlags = this.displayOptions
            // Worked example: saved flags 0x0B become 0x0B and ~8 = 0x03, then 0x03 or 0x10 =
            // 0x13.
            this.setDisplayOptions(savedToolbarFlags and 8.inv() or 0x10)
            this.show()
        }
    }

    override fun onStop() {
        super.onStop()

        //Reset the toolbar to the state saved in onStart
        toolbarController?.run {
            // The logo is cleared before the saved options are restored.
            this.setLogo(null as android.graphics.drawable.Drawable?)
            this.setDisplayOptions(savedToolbarFlags)
        }
    }

    fun restartStationDepartures() {
        refreshTask?.let {
            handler.removeCallbacks(it)
        }
        // Callbacks are removed first, so at most one tick is ever pending.
        if (refreshTask == null) {
            refreshTask = RefreshTask()
        }
        // run at the start of the next minute
        val delay = 60 - CalendarTime().getField(13)

        handler.postDelayed(refreshTask!!, delay * 1000L)
    }

    inner class RefreshTask : Runnable {
        /**
         * Runs on the main looper because it is posted to handler. Each ModuleRefreshable module
         * decides through refreshIfDue whether it refreshes, and rescheduling keeps the loop
         * running until onPause removes the task.
         */
        override fun run() {
            for (moduleView in adapter.moduleViews) {
                if (moduleView is ModuleRefreshable) {
                    moduleView.refreshIfDue()
                }
            }
            //Reschedule the refresh.
            restartStationDepartures()
        }
    }

    fun requestLocation() {
        val locationService = LocationServiceFactory.getLocationService(requireContext())
        // The setting is in seconds, so 60 becomes 60000 ms for the request interval.
        val interval = AppSettings.instance.getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL", 0) * 1000
        locationRequest?.let {
            locationService.cancelRequest(it)
        }
        // A new listener comes with every request, so firstFix starts out true again each time.
        locationRequest = LocationServiceRequest(LocationListener())
            .setInterval(interval)
        if (locationBinding < 0) {
            locationBinding = locationService.bind()
        }
        locationService.requestLocation(locationRequest)
        // The adapter is told about the request only after it has been issued.
        adapter.onLocationRequested()
    }

    inner class LocationListener : ILocationServiceListener {
        /**
         * Stays true until the first accepted fix. Errors and timeouts do not clear it.
         */
        var firstFix = true
        var lastFixTime: Long = 0
        override fun onError(errorType: ILocationServiceListener.ErrorType) {
            // ERR_NOT_AVAILABLE maps to ERROR_NOTFOUND, and every other error type maps to
            // ERROR_INACTIVE.
            if (errorType == ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE) {
                adapter.updateLocation(null, PositioningCallback.PositioningResult.ERROR_NOTFOUND, firstFix)
            } else {
                adapter.updateLocation(null, PositioningCallback.PositioningResult.ERROR_INACTIVE, firstFix)
            }
        }

        override fun onLocationFound(position: GeoPositioning) {
            // ignore fixes that arrive within one second of the last one
            if (System.currentTimeMillis() - lastFixTime > 1000) {
                adapter.updateLocation(position, PositioningCallback.PositioningResult.FOUND, firstFix)
                firstFix = false
                lastFixTime = System.currentTimeMillis()
            }
        }

        override fun onTimeout() {
            adapter.updateLocation(null, PositioningCallback.PositioningResult.TIMEOUT, firstFix)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}
