/*
 * Shows the departures of one location as a page. Arguments stored by newInstance are read lazily:
 * the location, an optional time, and an optional tracking event and parameter. onCreateView
 * builds the view once. It wires a location header whose view model receives the awaited geo
 * position, attaches the departures list, and starts LocationDeparturesStartRequest when the
 * fragment is started. Tapping the header or any row tracks the event and resolves a departure
 * search on a background thread. Its callback either opens a station table screen or shows an
 * error toast. A filter set while stopped waits in pendingFilterIndex until onStart.
 */
package talnolor

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RequestMultiplePermissionsContract
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Toast
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.awaitGeoPositioning
import de.talnolor.tracking.Webbug
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation
import kotlinx.coroutines.launch
import de.talnolor.utils.runOnUiThread

class LocationDeparturesPageFragment : Fragment() {
    var locationView: LocationView? = null
    private var rootView: ViewGroup? = null
    internal var listView: ListView? = null
    internal var noListLayout: FrameLayout? = null
    internal var emptyLoadingView: View? = null
    internal var errorTextView: TextView? = null

    var viewModel: LocationHeadViewModel? = null

    /**
     * Created with the fragment, so countdownEnabled is read from AppSettings once, when the
     * companion is first initialized, and shared by every page.
     */
    private val adapter: LocationDeparturesAdapter = LocationDeparturesAdapter(countdownEnabled)

    /** The departures shown on this page; filled by LocationDeparturesStartRequest. */
    val departures: LocationDeparturesAdapter
        get() = adapter
    /**
     * Read and cleared in onStart, which applies it through applyFilter; a value set while started
     * stays until the next onStart.
     */
    var pendingFilterIndex: Int? = null

    val location: Location by lazy {
        // requireArguments throws IllegalStateException when no arguments were set; a bundle
        // without the location throws IllegalArgumentException.
        requireArguments().getLocation(ARGUMENT_LOCATION)
            ?: throw IllegalArgumentException("missing required argument $ARGUMENT_LOCATION, please use builder")
    }

    /** The time given to newInstance; null without one (the current time). */
    private val time: TalnolorDateTime? by lazy {
        // The containsKey check is needed because getLong returns 0 for a missing key, which would
        // otherwise become a time instead of null.
        requireArguments().takeIf { it.containsKey(ARGUMENT_TIME) }?.let { TalnolorDateTime(it.getLong(ARGUMENT_TIME)) }
    }

    /**
     * Null when newInstance got no event; trackTrackingEvent then does nothing.
     */
    private val trackingEvent: String? by lazy {
        requireArguments()
            .getString(ARGUMENT_TRACKING_EVENT)
    }
    /**
     * The safe cast gives null both for a missing value and for a stored value of another type.
     */
    private val trackingParam: TrackingParam? by lazy {
        requireArguments()
            .getSerializable(ARGUMENT_TRACKING_PARAM) as? TrackingParam
    }

    /**
     * Set in onAttach and cleared in onDestroy; searchDepartures starts no search while it is
     * null.
     */
    private var activityResultLauncher: ActivityResultLauncher<Array<String>>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sets the row count before any view exists; the setting defaults to 2 rows.
        this.adapter.listCount = departureRowCount

        // Registered in onAttach, before the fragment is created, which is when ActivityResult
        // registration is allowed.
        this.activityResultLauncher =
            registerForActivityResult(RequestMultiplePermissionsContract(), PermissionResultCallback())
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept after the first inflation. Later calls reuse the same view, so
        // listeners, the header view model and the start request are set up only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_fragment_location_departures_page, container, false) as ViewGroup
            rootView?.setOnClickListener(HeaderClickListener())

            this.locationView = rootView?.findViewById<LocationView>(R.id.location_head)?.also { locationView ->
                this.viewModel = LocationHeadViewModel(
                    requireContext(),
                    this.location,
                ).also { vm ->
                    locationView.setViewModel(vm)

                    val locationService = LocationServiceFactory.getLocationService(requireContext())

                    // Bound to the view lifecycle, so the wait is cancelled when the view is
                    // destroyed; a null position clears lastGeoPoint.
                    viewLifecycleOwner.lifecycleScope.launch {
                        val coordinates = locationService.awaitGeoPositioning()
                        locationView.viewModel?.lastGeoPoint = coordinates?.point
                        locationView.updateFavoriteState()
                    }
                }
            }

            this.listView = rootView?.findViewById(R.id.list_location_products)
            listView?.adapter = adapter
            listView?.onItemClickListener = ItemClickListener()

            this.noListLayout = rootView?.findViewById(R.id.layout_no_list)
            // Both the no-list layout and the loading view start visible and stay so until the
            // start request or a filter update changes them.
            noListLayout?.visibility = View.VISIBLE

            this.emptyLoadingView = rootView?.findViewById(R.id.list_empty_loading)
            emptyLoadingView?.visibility = View.VISIBLE
            errorTextView = rootView?.findViewById(R.id.text_stationtable_error)

            // The time given to newInstance (the current time without one) is passed unchanged to each departure request.
            val requestParams = RequestOptions(location, time ?: TalnolorDateTime(), true)
            // Runs only once the fragment is started and suspends while it is stopped; being tied
            // to the fragment rather than the view, it runs once per instance.
            lifecycleScope.launchWhenStarted {
                LocationDeparturesStartRequest(this@LocationDeparturesPageFragment, requestParams).run()
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        activityResultLauncher = null
    }

    override fun onStart() {
        super.onStart()

        pendingFilterIndex?.let {
            applyFilter(it)
            pendingFilterIndex = null
        }
    }

    /**
     * Sets the filter, rebuilds the adapter items and reads the result count inside one lock. It
     * then posts a DeferredViewUpdate to the UI thread: with results it passes an empty text, and
     * without any it passes the no-match hint.
     */
    fun applyFilter(filterIndex: Int) {
        var hasResult: Boolean
        // Locking the adapter keeps the filter change, update and count read from interleaving
        // with other code that also locks the adapter.
        synchronized(adapter) {
            adapter.filterIndex = filterIndex
            adapter.update()
            hasResult = adapter.items.size > 0
        }
        runOnUiThread(
            if (hasResult) DeferredViewUpdate(this, true, "", 1)
            else getString(R.string.haf_hint_stationlist_no_result_matching_filter).let {
                DeferredViewUpdate(
                    this,
                    false,
                    it,
                    1,
                )
            },
        )
    }

    private inner class HeaderClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            trackTrackingEvent()
            searchDepartures()
        }
    }

    /**
     * Every row triggers the same search as the header; the clicked position is not used.
     */
    private inner class ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            trackTrackingEvent()
            searchDepartures()
        }
    }

    /**
     * Tracks only when an event name was given; the key-value pair is sent only if a tracking
     * parameter exists too.
     */
    private fun trackTrackingEvent() {
        this.trackingEvent?.let {
            val trackingParam = this.trackingParam

            val keyValuePair = if (trackingParam == null) {
                null
            } else {
                Webbug.KeyValue(trackingParam.name, trackingParam.value)
            }
            Webbug.trackEvent(it, keyValuePair)
        }
    }

    /**
     * Receives the outcome of CurrentLocationResolver. Failures other than CANCELED with a
     * non-empty formatted message show a short toast. On success it opens a station table screen
     * built from the request options.
     */
    private class LocationDeparturesCallback(
        val context: Context,
        val talnolorViewNavigation: FragmentPagerState,
    ) : CurrentLocationResolver.ResolveListener {
        override fun onError(params: RequestParams, reason: SearchError, payload: Location?) {
            val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, reason, null)
            if (reason != SearchError.CANCELED && !TextUtils.isEmpty(errorMessage)) {
                UiUtils.showToast(context, errorMessage, Toast.LENGTH_SHORT)
            }
        }

        override fun onFinished(params: RequestParams) {
            val orig = HciConverters.createStationTableScreen(
                null,
                params as RequestOptions,
                false,
                null,
            )
            talnolorViewNavigation.showViewAt(orig, 7)
        }
    }

    companion object {
        /**
         * Both settings are read once per process when the companion is initialized.
         */
        val countdownEnabled = AppSettings.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false)
        val departureRowCount = AppSettings.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_LIST_COUNT", 2)

        private const val ARGUMENT_LOCATION = "de.talnolor.arguments.LOCATION"
        private const val ARGUMENT_TRACKING_EVENT = "de.talnolor.arguments.TRACKING_EVENT"
        private const val ARGUMENT_TRACKING_PARAM = "de.talnolor.arguments.TRACKING_PARAM"
        private const val ARGUMENT_TIME = "de.talnolor.arguments.TIME"

        /**
         * Packs the arguments the lazy properties read back. The time is stored as epoch
         * milliseconds only when given, so a null time stays absent rather than becoming 0.
         */
        fun newInstance(
            location: Location,
            trackingEvent: String?,
            trackingParam: TrackingParam?,
            time: TalnolorDateTime?,
        ): LocationDeparturesPageFragment {
            val fragment = LocationDeparturesPageFragment()

            val arguments = Bundle().apply {
                putLocation(ARGUMENT_LOCATION, location)
                putString(ARGUMENT_TRACKING_EVENT, trackingEvent)
                putSerializable(ARGUMENT_TRACKING_PARAM, trackingParam)
                time?.let { putLong(ARGUMENT_TIME, it.toEpochMillis()) }
            }
            fragment.arguments = arguments

            return fragment
        }

        /**
         * Builds the same request options as onCreateView. It starts CurrentLocationResolver only
         * while the permission launcher exists, that is between onAttach and onDestroy; otherwise
         * nothing happens beyond the history update.
         */
        private fun searchDepartures(page: LocationDeparturesPageFragment) {
            // locations of type 102 are not added to the history
            if (page.location.type != 102) {
                History.add(page.location)
            }
            val location: Location = page.location
            val time = page.time ?: TalnolorDateTime()
            val options = RequestOptions(location, time, true)
            val navigation: FragmentPagerState = NavigationUtils.getNavigation(page)
            val launcher = page.activityResultLauncher
            if (launcher != null) {
                val activity = page.requireActivity()
                val context = page.requireContext()
                val callback = LocationDeparturesCallback(context, navigation)
                // Runs on a plain thread, so CurrentLocationResolver must hand any UI work back to the
                // main thread itself.
                Thread(CurrentLocationResolver(activity, page, navigation, launcher, options, callback, null)).start()
            }
        }

        /**
         * The JVM name keeps this extension from clashing with the static overload, since both
         * would compile to searchDepartures(LocationDeparturesPageFragment).
         */
        @JvmName("searchDeparturesOf")
        private fun LocationDeparturesPageFragment.searchDepartures() {
            searchDepartures(this)
        }
    }
}
