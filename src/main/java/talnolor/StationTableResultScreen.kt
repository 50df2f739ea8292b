/*
 * Shows a station board of departures or arrivals as a list, fed by a facade that a shared view
 * model supplies. onCreate has the view model build a facade when the source for this direction is
 * empty. onCreateView wires the views and observes that source, and applyStationTableFacade binds
 * each emitted facade to the spinner, list, hint and error texts. While the screen is resumed, a
 * coroutine calls triggerRefresh at the configured interval, as pull to refresh does, and display
 * modes are reported through Webbug.
 */
package talnolor

import android.text.method.LinkMovementMethod
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.android.stationtable.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.tracking.Webbug
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.material.createSnackbar

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StationTableResultScreen : BaseFragment() {
    companion object {
        /**
         * Milliseconds: the configured value counts seconds, so 30 gives 30000, and the default 0
         * turns automatic refresh off.
         */
        @JvmField
        var autoRefreshInterval: Long = MainConfig.instance.getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0) * 1000L
        /**
         * Read once when the class loads, and checked when pull to refresh is set up.
         */
        @JvmField
        val isOnline = MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE
    }

    /**
     * Assigned in onResume and cancelled in onPause, which the lifecycle always calls after it.
     */
    private lateinit var onlineRefreshJob: Job

    private lateinit var adapter: StationTableAdapter
    private var emptyView: TextView? = null
    private var offlineTextView: TextView? = null
    private var connectionDateView: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    var stationList: RecyclerView? = null
    /**
     * True while the current facade's loading state is LOADING; triggerRefresh starts no search
     * then.
     */
    private var loading = false
    private var refreshPending = false
    private var lastRequestTime = 0L
    private var countdownEnabled = false
    private var groupedEnabled = false
    private var lastTrackedOverview: String? = null

    var facade: StationTableFacade? = null
    private var offlineOnly = false

    lateinit var viewModel: StationTableViewModel

    /**
     * The options panel over the board (the overview options with their product filter and the
     * menu action that opens them) and the board content it covers. This screen's own layout has no
     * panel, so they stay unset unless one is attached.
     */
    @JvmField
    var optionsView: View? = null
    @JvmField
    var overviewOptions: StationTableOverviewOptions? = null
    @JvmField
    var productFilter: ProductFilterBar? = null
    @JvmField
    var filterAction: MenuAction? = null
    @JvmField
    var content: View? = null
    @JvmField
    var contentView: View? = null
    /**
     * Read from the arguments on first use; requireArguments throws if the screen has none.
     */
    private val isDeparture by lazy { requireArguments().getBoolean("ARG_IS_DEPARTURE") }

    private val lazyHelper = lazy { StationTableLifecycleObserver(requireContext()) }

    private lateinit var stationTableNavigation: StationTableNavigation

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = StationTableViewModel.ScopeHelper.obtain(requireActivity(), this)
        stationTableNavigation = NavigationFactory.instance.createStationTableNavigation(provideTalnolorViewNavigation())
        // A facade is only built when the source for this direction is still empty, so a facade
        // the view model already keeps is reused.
        if ((if (isDeparture) viewModel.journeyModeSource else viewModel.departureModeSource).value == null) {
            val requestOptions = RequestOptions(viewModel.requestParams)
            // ARG_REQUEST_TIME is -1 when no date was given, and takeIf drops every value not
            // above 0, so the request then carries no time.
            requestOptions.setRequestTime(
                requireArguments().getLong("ARG_REQUEST_TIME", -1L).takeIf { it > 0 }?.let { TalnolorDateTime(it) },
                false
            )
            requestOptions.isDeparture = isDeparture
            viewModel.createFacade(requestOptions)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_stationtable_result, container, false) as ViewGroup
        // LinkMovementMethod lets links in the hint text be tapped.
        emptyView = view.findViewById<TextView>(R.id.list_empty)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
        }
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_stations)?.apply {
            // Needs both the config switch and a search method other than offline.
            isEnabled = MainConfig.instance.isPullToRefreshEnabled() && isOnline
            setOnRefreshListener { triggerRefresh() }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
        }
        offlineTextView = view.findViewById<TextView>(R.id.text_offline)
        connectionDateView = view.findViewById<TextView>(R.id.text_connection_date)
        val reloadOfflineButton = view.findViewById<TextView>(R.id.button_search_offline)
        if (reloadOfflineButton != null) {
            // Forces an offline-only search, whatever the facade's own search mode, and notes its
            // start on the monotonic clock.
            reloadOfflineButton.setOnClickListener {
                facade?.startSearch(TalnolorDataTypes.SearchMode.OFFLINE_ONLY)
                lastRequestTime = SystemClock.elapsedRealtime()
            }
            BindingUtils.bindVisibleOrGone(reloadOfflineButton, viewLifecycleOwner, viewModel.loadingLive)
        }
        val list = view.findViewById<RecyclerView>(R.id.list_station)
        adapter = StationTableAdapter(requireContext(), viewLifecycleOwner, isDeparture,
            { entry -> stationTableNavigation.showJourney(entry) },
            { location -> stationTableNavigation.showLocation(location) })
        list.adapter = adapter
        stationList = list
        // Each mode change updates the adapter and the tracked flag together, so trackOverview
        // reports the combination on screen.
        viewModel.countdownLive.observe(viewLifecycleOwner) {
            adapter.setCountdownEnabled(it)
            countdownEnabled = it
            trackOverview()
        }
        viewModel.groupedLive.observe(viewLifecycleOwner) {
            adapter.setGroupedEnabled(it)
            groupedEnabled = it
            trackOverview()
        }
        // The date view is bound first; the facade source observed next is the same one checked in
        // onCreate, and each facade it emits goes to applyStationTableFacade.
        bindDateView(connectionDateView, viewModel.groupedLive)
        (if (isDeparture) viewModel.journeyModeSource else viewModel.departureModeSource).observe(viewLifecycleOwner, ::applyStationTableFacade)

        return view
    }

    final override fun onPause() {
        super.onPause()

        // Stops the automatic refresh loop until the next resume launches it again.
        onlineRefreshJob.cancel()
    }

    final override fun onResume() {
        super.onResume()

        onlineRefreshJob = lifecycleScope.launch { refreshPeriodically() }

        // Clearing the last label makes each resume report the current overview again, even when
        // it has not changed.
        lastTrackedOverview = null
        trackOverview()
    }

    // Triggers a refresh in the configured interval while the screen is resumed
    private suspend fun refreshPeriodically() = withContext(Dispatchers.IO) {
        // The interval is read again before each wait, and 0 ends the loop at once, so with the
        // default no refresh runs; delay is cancellable, so cancelling the job ends a pending
        // wait.
        while (autoRefreshInterval > 0) {
            delay(autoRefreshInterval)
            // triggerRefresh touches views, so it is called on the main thread.
            withContext(Dispatchers.Main) { triggerRefresh() }
        }
    }

    @Synchronized
    fun triggerRefresh() {
        // Every call is counted, even one that starts no search.
        Webbug.trackEvent("stationboard-request-triggered", Webbug.KeyValue("type", "refresh"))
        // A pending refresh absorbs one call: the flag is cleared and the spinner is set to the
        // loading state, with no search.
        if (refreshPending) {
            refreshPending = false
            swipeRefreshLayout?.isRefreshing = loading
            return
        }
        // While a search is loading, further calls start nothing, so requests never overlap; the
        // loading observer hides the spinner when that search ends.
        if (!loading) {
            facade?.startSearch(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED)
        }

    }

    /**
     * The date of the request is shown above the board while it is grouped, since grouped rows
     * carry no date of their own.
     */
    private fun bindDateView(dateView: TextView?, grouped: LiveData<Boolean>) {
        if (dateView == null) return
        // Set once from the request time, or the current time when the request has none.
        dateView.text = StringUtils.getNiceDate(requireContext(), viewModel.requestParams.requestTime ?: TalnolorDateTime(), false, DateFormatType.NORMAL)
        BindingUtils.bindVisibleOrGone(dateView, viewLifecycleOwner, grouped)
    }

    private fun showSnackbar(text: String) {
        // Nothing is shown once the view is gone, since view is null then.
        view?.createSnackbar(text, Snackbar.LENGTH_LONG)?.show()
    }

    fun trackOverview() {
        // One of four labels; for example grouped off and countdown on gives "chronological +
        // countdown".
        val info = ((if (groupedEnabled) "grouped" else "chronological") + " + " +
            (if (countdownEnabled) "countdown" else "bytime"))
        if (info == lastTrackedOverview) {
            return  // the same overview is not tracked twice in a row
        }
        lastTrackedOverview = info
        Webbug.trackEvent("stationboard-overview-displayed", Webbug.KeyValue("type", info))
    }

    private fun applyStationTableFacade(facade: StationTableFacade) {
        this.facade = facade
        // The label follows the facade's request, not this screen's argument.
        val type = if (facade.requestParams.isDeparture) "departures" else "arrivals"
        Webbug.trackScreen(requireActivity(), "stationboard-overview", Webbug.KeyValue("type", type))
        title = facade.title
        // Any loading state other than LOADING hides the swipe spinner.
        facade.loadingStateLive.observe(viewLifecycleOwner) { loading ->
            this@StationTableResultScreen.loading = loading == LoadingState.LOADING
            swipeRefreshLayout?.isRefreshing = this@StationTableResultScreen.loading
        }
        facade.stationTableLive.observe(viewLifecycleOwner) { overview ->
            adapter.setData(overview)
        }

        // The error view shows the facade's error text and is hidden while it is null; the empty
        // view does the same with the hint text.
        offlineTextView?.let {
            BindingUtils.bindText(it, viewLifecycleOwner, facade.errorTextLive)
            BindingUtils.bindVisibleOrGoneOnNull(it, viewLifecycleOwner, facade.errorTextLive)
        }

        emptyView?.let {
            BindingUtils.bindText(it, viewLifecycleOwner, facade.hintTextLive)
            BindingUtils.bindVisibleOrGoneOnNull(it, viewLifecycleOwner, facade.hintTextLive)
        }

        // One-off messages from the facade appear as long snackbars.
        facade.eventMessageLive.observeEvent(viewLifecycleOwner) { showSnackbar(it) }

        facade.loadingStateLive.also { liveState ->
            adapter.liveState = liveState
        }

        // A facade that already holds a board is shown as it is; only an empty one starts a
        // search, in its own search mode.
        if (facade.stationTableLive.value == null) facade.startSearch(facade.searchMode)
    }

    object ArgumentsFactory {
        @JvmStatic
        fun createArguments(isDeparture: Boolean, location: Location, date: TalnolorDateTime?, countdownEnabled: Boolean, groupedEnabled: Boolean, offlineOnly: Boolean): Bundle {
            return bundleOf(
                "ARG_IS_DEPARTURE" to isDeparture,
                "ARG_REQUEST_PARAMS" to RequestOptions(location, date, isDeparture).serialize(0),
                "ARG_REQUEST_TIME" to (date?.toEpochMillis() ?: -1L),
                "ARG_OFFLINE_ONLY_REQUEST" to offlineOnly,
                "ARG_COUNTDOWN_ENABLED" to countdownEnabled, "ARG_GROUPED_ENABLED" to groupedEnabled)
        }
    }
}
