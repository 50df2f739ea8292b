package de.talnolor.home.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.ProductAndFavoriteFilterBar
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.LocationDeparturesAdapter
import talnolor.TalnolorDateTime
import talnolor.HomeFragment
import androidx.lifecycle.LifecycleOwner
import talnolor.LocationDeparturesPageFragment
import talnolor.LocationPagerAdapter
import talnolor.SearchRequestParams
import talnolor.SearchRequestTask
import talnolor.MapListener
import talnolor.NearbyLocationsCallback
import talnolor.NearbyUpdateRunnable
import talnolor.ProductSelectionCallback
import talnolor.ProductFilters
import talnolor.RefreshableHomeModule
import talnolor.RequestFactory
import talnolor.StationTable

import java.util.Vector
import de.talnolor.utils.runOnUiThread

/**
 * A home screen module presenting nearby departures in a pager.
 */
open class HomeModuleNearbyDeparturesView(context: BaseActivity) : HomeModulePagerView(context, 0), PositioningCallback, RefreshableHomeModule, MapListener {

    /**
     * Last known position. Updated by [onPositionChanged].
     */
    @JvmField
    var position: GeoPositioning? = null

    /**
     * Adapter displaying the [locations] list. To add locations to this view call [updateLocations].
     */
    @JvmField
    var departuresAdapter: LocationPagerAdapter? = null

    /**
     * The last known locations list.
     */
    @JvmField
    var locations: List<Location>? = null

    /**
     * Parameter to influence the appearance of new departure pages.
     */
    @JvmField
    var departuresParams: HomeFragment? = null

    /**
     * Request to find locations near current position. Started and stopped in [onPositionChanged].
     */
    @JvmField
    internal var request: SearchRequestTask? = null

    /**
     * The listener attached to [request].
     */
    @JvmField
    var requestListener: NearbyLocationsCallback? = null

    /**
     * Message displayed to the user if no locations match the product filter.
     */
    @JvmField
    var emptyMessage: CharSequence = ""

    /**
     * Headline message displayed to the user, if a GPS error is reported. Reset when a position is found.
     */
    @JvmField
    var headline: String = ""

    /**
     * Flag if refresh should be skipped, because this module is not visible to the user.
     */
    @Volatile
    @JvmField
    var autoRefresh = true

    /**
     * Flag if a call to [setRefreshPaused] should initialize a refresh of this module.
     */
    @Volatile
    @JvmField
    var forceRefresh = true

    /**
     * Error text view of this module.
     */
    @JvmField
    var errorText: TextView?

    /**
     * Lets the user filter by favorite stations or product category.
     */
    @JvmField
    var filterBar: ProductAndFavoriteFilterBar?

    init {
        // Inflates the module layout and binds the pager and its page indicator. The rest of this
        // block relies on those views being in place.
        setupPager(
            R.layout.haf_view_home_module_nearby_departures,
            de.talnolor.spf.R.id.home_module_nearby_departures_pager,
            de.talnolor.spf.R.id.home_module_nearby_departures_page_indicator
        )

        // The content container may be absent from the layout. In that case the fixed height below
        // is skipped and the pager keeps its layout height.
        val pagerContent = findViewById<FrameLayout>(de.talnolor.spf.R.id.home_module_nearby_departures_content)

        errorText = findViewById(de.talnolor.spf.R.id.home_module_error_text)

        filterBar = findViewById(de.talnolor.spf.R.id.home_module_nearby_departures_filter)
        if (filterBar != null) {
            if (SHOW_FILTER) {
                // Integer.MAX_VALUE sets every bit of the product mask, so all products are
                // offered for this scope.
                filterBar?.setAvailableProducts(Integer.MAX_VALUE, ProductFilters.ProductFilterUseCase.STB_NEARBY_HOME)
                filterBar?.setSelectionChangedListener(FilterSelectionListener())
            } else {
                // With the filter disabled the bar takes no space. filterHeight below then counts
                // it as 0.
                filterBar!!.visibility = View.GONE
            }
        }

        if (pagerContent != null) {
            val layoutParams = pagerContent.layoutParams

            val filterHeight = if (filterBar != null && SHOW_FILTER) {
                filterBar!!.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                filterBar!!.measuredHeight
            } else 0

            // calculate pager content size
            val fragment = LayoutInflater.from(context)
                .inflate(R.layout.haf_fragment_location_departures_page, null) as LinearLayout
            // The page height is built from a throwaway inflated page: header + one divider +
            // departureRowCount rows + (departureRowCount - 1) list dividers, plus the filter bar.
            // For example, a 48 px header, 1 px divider, 3 rows of 40 px and 2 px list dividers
            // give 48 + 1 + 120 + 4 = 173.
            var height = 0

            val headerView = fragment.findViewById<LocationView>(de.talnolor.spf.R.id.location_head)
            if (headerView != null) {
                headerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                height += headerView.measuredHeight
            }

            height += context.resources.getDimension(de.talnolor.spf.R.dimen.haf_divider_height_normal).toInt()

            val listView = fragment.findViewById<ListView>(de.talnolor.spf.R.id.list_location_products)
            if (listView != null) {
                listView.visibility = View.VISIBLE
                // The adapter is filled with StationTable.EMPTY only to measure a single row. If
                // it yields no rows, no row height is added and the page is sized from the header
                // and divider alone.
                val dummyAdapter = LocationDeparturesAdapter(LocationDeparturesPageFragment.countdownEnabled)
                dummyAdapter.setData(StationTable.EMPTY, context)
                listView.adapter = dummyAdapter

                if (dummyAdapter.count > 0) {
                    val child = dummyAdapter.getView(0, null, listView)
                    child.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )

                    height += (LocationDeparturesPageFragment.departureRowCount * child.measuredHeight)
                    height += (LocationDeparturesPageFragment.departureRowCount - 1) * listView.dividerHeight
                }
            }

            layoutParams.height = height + filterHeight
            pagerContent.setLayoutParams(layoutParams)
        }
    }

    /**
     * The adapter is replaced on each event. Its product filter is 0 without a filter bar (no
     * filtering), -1 in favorites mode, else the selected product mask. updateEmptyMessage tests
     * these same values.
     */
    final override fun observeOwner(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        val fillFavorites = filterBar != null && filterBar!!.favoritesSelected
        departuresAdapter = LocationPagerAdapter(
            departuresParams, when {
                filterBar == null -> 0
                fillFavorites -> -1
                else -> filterBar!!.selectedProducts
            }, TrackingParam("type", trackingName)
        )

        setPagerAdapter(departuresAdapter)

        // In favorites mode the pages are rebuilt at once rather than waiting for the next
        // location result.
        if (fillFavorites) {
            departuresAdapter!!.rebuildFragments()
        }
    }

    final override fun onPositionChanged(
        geoPositioning: GeoPositioning,
        result: PositioningCallback.PositioningResult?,
        firstCall: Boolean
    ) {
        if (result == PositioningCallback.PositioningResult.FOUND) {
            headline = ""

            // True on the first fix, or after moving at least LOCATION_REFRESH_DEVIATION meters.
            // With the default of 0 every FOUND fix counts as changed, because a distance is never
            // negative.
            val positionChanged: Boolean =
                position == null || GeoUtils.distance(position!!.point, geoPositioning.point) >= LOCATION_REFRESH_DEVIATION

            position = geoPositioning
            if (firstCall || positionChanged) {
                // Stamped before the new search starts, so refreshIfDue measures staleness from
                // this search.
                lastRefresh = TalnolorDateTime()
                if (autoRefresh) {
                    // Posted only while the module is visible. A paused module still searches but
                    // leaves its views alone.
                    runOnUiThread(NearbyUpdateRunnable(this, true, false, false, ""))
                }

                // Find locations near fragment start
                emptyMessage = context.resources
                    .getString(de.talnolor.spf.R.string.haf_home_module_nearby_departures_no_result_matching_filter)

                // Cleared under the adapter lock, which updateLocations, setRefreshPaused and
                // refreshIfDue also take. Pages never see a half-replaced list.
                synchronized(departuresAdapter!!) {
                    departuresAdapter!!.locations = Vector()
                }

                val request = SearchRequestParams()
                if (position != null) {
                    val latitude = position!!.latitude
                    val longitude = position!!.longitude
                    // "current" location placed at the current position
                    val location = Location("current", 98)
                    request.location = Location(
                        location.name, location.type, GeoPoint(latitude, longitude), location.altitude,
                        location.stationNumber, location.provider, location.distance, location.remoteId,
                        location.isToRefine, location.icon, location.iconResource, location.productMask, true,
                        LocationUtils.getAccuracyInMeters(position), location.infotexts, location.interAppUrl,
                        location.websiteURL, location.dataGrids, location.messages, location.mainMast,
                        location.isMapSelectable, location.tariff, location.extCont, location.description,
                        location.contentStyle, location.mapDisplayMode, location.mapMarkerContentStyleTemplateId,
                        location.isFavorable, location.isUpToDate, location.products, location.childLocations,
                        location.floorInfo, null
                    )
                }

                request.searchMode = 2
                request.maxResults = 2
                // The old listener is detached before cancelling, so a late callback from the
                // superseded search cannot deliver outdated results to this view.
                if (this.request != null) {
                    this.request!!.removeCallback(requestListener)
                    this.request!!.cancelSearch()
                }

                this.request = null
                requestListener = null
                this.request = SearchRequestTask(RequestFactory.create(context), request)
                // Kept in a field so releaseRequest or the next search can detach exactly this
                // listener.
                requestListener = NearbyLocationsCallback(this)
                this.request!!.setCallback(requestListener!!)
                this.request!!.search()
            }
        } else {
            position = null
            // A result with ordinal 1 shows the GPS-off hint. Any other non-FOUND result shows the
            // not-found text.
            val res = if (result!!.ordinal != 1) de.talnolor.spf.R.string.haf_gps_not_found else de.talnolor.spf.R.string.haf_gps_off_hint
            headline = context.getString(res)
            if (autoRefresh) {
                updateEmptyMessage()
            }
        }
    }

    /**
     * Pauses or resumes the refresh of this module. On resume the pages are refreshed.
     */
    final override fun setRefreshPaused(paused: Boolean) {
        autoRefresh = !paused
        if (autoRefresh) {
            // With forceRefresh true, updateLocations is short-circuited and the adapter's current
            // data is rebuilt. Otherwise the cached locations are applied first, and the rebuild
            // runs only if that is refused (no position, or no locations).
            if (forceRefresh || !updateLocations(locations)) {
                synchronized(departuresAdapter!!) {
                    if (departuresAdapter!!.positioning != null) {
                        departuresAdapter!!.prepareLocations()
                        departuresAdapter!!.rebuildFragments()
                    }
                }
            }
            // Set back after every resume, so a false value suppresses the forced rebuild for one
            // resume only.
            forceRefresh = true
        }
    }

    /**
     * Refreshes the pages if the time since the last refresh is at least [TIME_REFRESH_DELAY].
     */
    final override fun refreshIfDue() {
        // refresh if outdated
        val last = lastRefresh
        // Stale when nothing was loaded yet, or when whole seconds since the last refresh reach
        // TIME_REFRESH_DELAY. Integer division means 59 999 ms counts as 59 s. The default of 0
        // makes every visible call refresh.
        val outdated = last == null || (TalnolorDateTime().toEpochMillis() - last.toEpochMillis()) / 1000 >= TIME_REFRESH_DELAY
        if (outdated && autoRefresh) {
            synchronized(departuresAdapter!!) {
                // Without a positioning the adapter has nothing to sort by, so no rebuild is done.
                if (departuresAdapter!!.positioning != null) {
                    departuresAdapter!!.prepareLocations()
                    departuresAdapter!!.rebuildFragments()
                }
            }
        }
    }

    /**
     * Removes the listener from the running request and cancels it.
     */
    final override fun releaseRequest() {
        this.request?.let {
            it.removeCallback(requestListener)
            it.cancelSearch()
        }
        this.request = null
        requestListener = null
    }

    /**
     * Set a set of locations to be displayed.
     *
     * @param toBeApplied A list of locations to be offered to the user
     * @return whether the locations were applied
     */
    fun updateLocations(toBeApplied: List<Location>?): Boolean {
        // A null or empty list, or an unknown position, leaves the adapter untouched and returns
        // false.
        val applied = position != null && toBeApplied != null && toBeApplied.isNotEmpty()
        if (applied) {
            // Read once so the adapter and every page get the same position, even if
            // onPositionChanged replaces the field meanwhile.
            val positioning = position
            synchronized(departuresAdapter!!) {
                departuresAdapter!!.locations = (toBeApplied)
                departuresAdapter!!.positioning = positioning
                departuresAdapter!!.prepareLocations()
                departuresAdapter!!.rebuildFragments()
                // Runs after rebuildFragments so the freshly built pages receive the position.
                // Pages lacking a view model or location view are skipped.
                for (page in departuresAdapter!!.fragments) {
                    val value = positioning?.point
                    val viewModel = page.viewModel
                    val locationView = page.locationView
                    if (viewModel != null && locationView != null) {
                        viewModel.lastGeoPoint = value
                        locationView.setViewModel(viewModel)
                    }
                }
            }

            updateEmptyMessage()
        }

        return applied
    }

    /**
     * Updates the error label.
     */
    fun updateEmptyMessage() {
        if (departuresAdapter == null) return

        // A GPS error headline wins over result checks, except in favorites mode (filter < 0),
        // where the favorites text applies instead.
        val usingHeadline = !TextUtils.isEmpty(headline) && departuresAdapter!!.productFilter >= 0
        val hasResults: Boolean

        val newText: CharSequence = if (usingHeadline) {
            headline
        } else {
            hasResults = if (departuresAdapter!!.productFilter >= 0) {
                // Filter 0 accepts every location. A positive mask accepts a location sharing any
                // product bit: mask 0b0110 matches 0b0100 but not 0b1001.
                departuresAdapter!!.locations.any { location ->
                    departuresAdapter?.productFilter == 0 ||
                        departuresAdapter!!.productFilter.let { mask -> mask > 0 && (location.productMask and mask) != 0 }
                }
            } else {
                // favorites mode: results exist if any station history entry is a favorite
                val items = History.getStationHistory().items
                // Favorites mode counts as having results only when some station history
                // entry is a favorite. An empty history counts as none.
                items.any { it.isFavorite }
            }

            if (hasResults) {
                ""
            } else if (departuresAdapter!!.productFilter >= 0) {
                emptyMessage
            } else {
                context.getString(de.talnolor.spf.R.string.haf_home_module_nearby_departures_no_favorites)
            }
        }

        // True exactly when no message is to be shown.
        val visible = TextUtils.isEmpty(newText)

        // this may be called in a request callback, so it has to be executed on the UI thread
        runOnUiThread(NearbyUpdateRunnable(this, false, true, visible, newText))
    }

    /**
     * [ProductSelectionCallback] updating the contained adapter and current search.
     */
    inner class FilterSelectionListener : ProductSelectionCallback {
        override fun onSelected(selectedProducts: Int) {
            trackModuleClick()
            val adapter: LocationPagerAdapter? = departuresAdapter
            if (adapter != null) {
                // The new filter goes into the adapter before the label is recomputed, because
                // updateEmptyMessage reads it from there.
                adapter.productFilter = selectedProducts
                adapter.rebuildFragments()
            }

            updateEmptyMessage()
        }
    }

    /**
     * These settings are read once, when the class is first used. Later changes to AppSettings are
     * not picked up.
     */
    companion object {
        /**
         * [AppSettings] parameter: whether the product and favorite filter is shown.
         */
        @JvmField
        val SHOW_FILTER =
            AppSettings.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FILTER", false)

        /**
         * [AppSettings] parameter: Distance between the position of the last DepPage-refresh and
         * the current update in meters. If the difference is at least this value the DepPage
         * is updated from scratch.
         */
        @JvmField
        val LOCATION_REFRESH_DEVIATION =
            AppSettings.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_LOCATION_REFRESH_DEVIATION", 0)

        /**
         * [AppSettings] parameter: time between two refreshes in seconds.
         */
        @JvmField
        val TIME_REFRESH_DELAY =
            AppSettings.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_TIME_REFRESH_DELAY", 0)
    }
}
