/*
 * Shows locations near a given place and hands the one that is picked back to whoever asked.
 * onAttach reads the arguments built by show2. A result list already in them is shown without
 * searching; otherwise onResume starts a nearby search. Its callback fills the list, shows a
 * message, or takes a single hit right away. searchState, guarded by the fragment's own lock,
 * keeps a second search from starting while one runs and stops a finished search from being
 * repeated. The pick goes back through FragmentResultManager under the key of the caller's
 * request.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.getLocation
import de.talnolor.utils.getLocationList
import de.talnolor.utils.putLocation
import java.util.Arrays
import java.util.regex.Pattern
import talnolor.Navigation as ViewNavigator
import talnolor.BaseFragment as ActionFragment
import de.talnolor.utils.runOnUiThread

class LocationListFragment : ActionFragment() {

    var searchRequest: LocationSearchCallback? = null
    var location: Location? = null
    var poiCategories: String? = null
    var locatingType = NONE_VALUE
    var listView: ListView? = null
    internal var searchTask: SearchRequestTask? = null
    var emptyView: ViewGroup? = null
    var locationResults: List<Location>? = null
    var locationAdapter: LocationVerifyListAdapter? = null
    // 1 = no search started yet, 2 = search running, 3 = search finished or results already given
    var searchState = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let { bundle ->
            (bundle.getSerializable("LocationSearch.LocationResult") as? LocationSearchCallback)?.let { searchRequest = it }
            locatingType = bundle.getInt("LocationVerify.LocatingType", NONE_VALUE)
            poiCategories = bundle.getString("LocationVerify.PoiCategories", "")

            location = bundle.getLocation("LocationVerify.Location")
            location?.let {
                // A negative accuracy means the argument was absent, since show2 writes it only
                // when known, so the copy gets null in that case.
                val accuracy = bundle.getInt("LocationVerify.Location.Accuracy", -1)
                location = it.copy(accuracyInMeters = if (accuracy >= 0) accuracy else null)
            }

            bundle.getLocationList("LocationVerify.resultList")?.let { results ->
                synchronized(this) {
                    locationResults = results
                    locationAdapter?.let { runOnUiThread(UpdateLocationsRunnable(it, results)) }
                }

                // Marking the search as done keeps onResume from searching over the given list.
                searchState = 3
            }
        }

        locationAdapter = LocationVerifyListAdapter(this.context)

        // On first attach the adapter is only created here, so this call is what puts any given
        // results into it; locationResults may still be null.
        runOnUiThread(UpdateLocationsRunnable(locationAdapter!!, locationResults))
        defaultMenuActions = true
        runConditional(FragmentCallback(18, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.haf_screen_verifylist, container, false)

        emptyView = rootView.findViewById<ViewGroup>(android.R.id.empty)
        listView = rootView.findViewById(de.talnolor.spf.R.id.list_locations)

        listView!!.adapter = locationAdapter
        emptyView?.let {
            listView!!.setEmptyView(it)
        }

        listView?.onItemClickListener = LocationClickListener(this)

        return rootView
    }

    override fun onResume() {
        super.onResume()

        synchronized(this) {
            if (searchState == 1) {
                startNearbySearch()
            }
        }

        Webbug.trackScreen(requireActivity(), "locationsearch-stationsnearby")
    }

    fun startNearbySearch() {
        synchronized(this) {
            // A second call while a search is running returns at once, so only one task is active.
            if (searchState == 2) return

            searchState = 2

            val rqt = SearchRequestParams().apply {
                location = this@LocationListFragment.location
                this.searchMode = this@LocationListFragment.locatingType
            }

            // The categories arrive as one string separated by '|' and become a set of POI
            // attributes.
            poiCategories?.let { rqt.poiAttributes = HashSet(Arrays.asList(*Pattern.compile("\\|").split(it))) }

            val maxDistance = AppSettings.instance.getInt("LOCATION_SEARCH_POI_NEARBY_DISTANCE", -1)
            // locating type 4 is the nearby POI search
            if (locatingType == 4 && maxDistance >= 0) rqt.maxDist = maxDistance

            searchTask = SearchRequestTask(RequestFactory.create(requireContext()), rqt)
            searchTask!!.setCallback(NearbySearchCallback())
            searchTask!!.search()
        }
    }

    inner class NearbySearchCallback : LocationsCallback {
        override fun setLocations(results: List<Location>?) {
            searchState = 3
            // Only a single hit in locating type 0 is taken without asking; for example, a single
            // result with type 4 is still shown as a list.
            if (results == null || results.size != 1 || locatingType != 0) {
                if (results == null || results.isEmpty()) {
                    // When the fragment is detached there is nothing to show the message on, so it
                    // is dropped.
                    val context = context ?: return
                    runOnUiThread(SwitchRunnable(14, this@LocationListFragment, context.getString(de.talnolor.spf.R.string.haf_no_locations_nearby)))
                } else synchronized(this@LocationListFragment) {
                    locationResults = results
                    locationAdapter?.let { runOnUiThread(UpdateLocationsRunnable(it, results)) }
                }
                return
            }

            var result = results[0]

            // a searched location of type 101 passes its name and type on to the found location
            location?.takeIf { it.type == 101 }?.let { loc ->
                result = result.copy(name = loc.name, type = 101)
            }

            // The screen is left first, and then the single hit is delivered as a normal result
            // that is not canceled.
            NavigationUtils.getNavigation(this@LocationListFragment).goBack()
            deliverResult(result, false)
        }

        override fun onError(errorCode: ErrorCode) {
            searchState = 3
            runOnUiThread(SwitchRunnable(14, this@LocationListFragment, ErrorMessageFormatter.formatErrorForOutput(context, errorCode)))
        }

        override fun onCancel() {
            // A canceled search also counts as finished, so resuming does not start it again.
            searchState = 3
        }

        override fun onFinished() {}
    }

    /**
     * Does nothing without a request to answer. The bundle carries the request id, the cancel flag
     * and, when given, the location.
     */
    fun deliverResult(location: Location?, isCanceled: Boolean) {
        searchRequest?.let {
            val result = Bundle()
            result.putSerializable("LocationSearch.ResultId", it.resultId)
            result.putBoolean("LocationSearch.Canceled", isCanceled)
            location?.let { loc -> result.putLocation("LocationSearch.ResultLocation", loc) }
            FragmentResultManager.dispatchResult(result, it.resultKey)
        }
    }

    companion object {
        const val NONE_VALUE = 0

        @JvmStatic
        fun show2(navigator: ViewNavigator, location: Location, request: LocationSearchCallback, type: Int) {
            val fragment = LocationListFragment()

            val args = Bundle()
            args.putSerializable("LocationSearch.LocationResult", request)
            args.putLocation("LocationVerify.Location", location)
            args.putInt("LocationVerify.LocatingType", type)
            // Accuracy is written only when known, which matches the -1 default read back in
            // onAttach.
            location.accuracyInMeters?.let { args.putInt("LocationVerify.Location.Accuracy", it) }
            fragment.arguments = args

            navigator.showView(fragment, null, 7)
        }
    }
}
