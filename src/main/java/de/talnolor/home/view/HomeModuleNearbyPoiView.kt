/*
 * Shows points of interest near the device's position in a pager. The init block creates the
 * PoiPagerAdapter and sizes the pager content by measuring one LocationView filled with a dummy
 * location. Each position update refreshes the adapter's point. A new search (search mode 4)
 * starts on the first call or after the device moves far enough, and its results go to a
 * NearbyPoiCallback. The fields position and locations are shared state that setRefreshPaused
 * reads to refill the adapter when it resumes. setLoadingState switches between the progress,
 * pager and error views.
 */
package de.talnolor.home.view

import android.view.View
import android.view.ViewGroup

import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.TalnolorDateTime
import talnolor.SearchRequestParams
import talnolor.SearchRequestTask
import talnolor.NearbyPoiCallback
import talnolor.NearbyPoiViewModel
import talnolor.PlannerConfiguration
import talnolor.PlannerHost
import talnolor.PoiPagerAdapter
import talnolor.RequestFactory
import talnolor.Navigation as ViewNavigator
open class HomeModuleNearbyPoiView(context: BaseActivity) : HomeModulePagerView(context, 0), PositioningCallback {
    @JvmField
    var position: GeoPositioning? = null
    @JvmField
    var locations: List<Location>? = null
    @JvmField
    var clickListener: LocationClickListener? = null
    @JvmField
    var activity: BaseActivity? = null
    @JvmField
    var navigator: ViewNavigator? = null
    /**
     * When false, onPositionChanged still starts searches, but it skips updating the adapter and
     * showing progress. It is set from setRefreshPaused.
     */
    @JvmField
    var autoRefresh = true
    @JvmField
    var resultAdapter: PoiPagerAdapter? = null

    init {
        setupPager(
            R.layout.haf_view_home_module_nearby_poi,
            de.talnolor.spf.R.id.home_module_nearbypoi_result_pager,
            de.talnolor.spf.R.id.home_module_nearbypoi_result_indicator
        )

        // Created here, before any other method runs. The !! uses of resultAdapter in
        // onPositionChanged and setRefreshPaused rely on this.
        resultAdapter = PoiPagerAdapter()

        setPagerAdapter(resultAdapter)
        setPagerVisible(true)

        // The !! throws during construction if the inflated layout lacks this id.
        val pagerContent: View = findViewById<View>(de.talnolor.spf.R.id.home_module_takeme_result_content)!!
        val params = pagerContent.layoutParams

        // calculate content settings
        val locationView = LocationView(this.context)

        // This dummy location is used only to measure one row's height. It is never added to the
        // adapter.
        val b = Location.Builder()
        b.name = "a location with a very long name that doesn't fit in only a single line i hope"
        b.setCoordinates(50000000, 12000000)
        b.description =
            "a location with a very long name that doesn't fit in only a single line i hope"

        val dummyLocation = b.build()
        locationView.setViewModel(NearbyPoiViewModel(this.context, dummyLocation))
        locationView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        locationView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val height = locationView.measuredHeight
        // Pager height is rows per page times one measured row. For example, a 120 px row with the
        // default of 3 gives 360 px.
        params.height = AppSettings.instance.getInt(
            "HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3
        ) * height
        pagerContent.layoutParams = params
    }

    final override fun onPositionChanged(
        geoPositioning: GeoPositioning,
        result: PositioningCallback.PositioningResult?,
        firstCall: Boolean
    ) {
        if (result == PositioningCallback.PositioningResult.FOUND) {
            // The adapter's point and every non-null view model's lastGeoPoint are updated on each
            // fix, even below the search threshold.
            if (autoRefresh) {
                val adapter = resultAdapter!!
                val point = geoPositioning.point
                adapter.position = point
                for (viewModel in adapter.viewModels) {
                    if (viewModel != null) {
                        viewModel.lastGeoPoint = point
                    }
                }
            }

            // A null position, on the first fix or after a failure, always counts as changed. With
            // the default of 100, a fix 80 m from the last one starts no search unless firstCall
            // is true.
            val positionChanged: Boolean =
                position == null || GeoUtils.distance(
                    position!!.point,
                    geoPositioning.point
                ) >= LOCATION_REFRESH_DEVIATION

            position = geoPositioning
            if (firstCall || positionChanged) {
                // lastRefresh is stamped when the search starts, not when results arrive.
                lastRefresh = TalnolorDateTime()

                // Find locations near fragment start
                val req = SearchRequestParams()
                if (position != null) {
                    val latitude = position!!.latitude
                    val longitude = position!!.longitude
                    // "current" location placed at the current position
                    val location = Location("current", 98)
                    req.location = Location(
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

                    // A value of -1 means the setting is absent, so the request keeps its own
                    // default. The same applies to maxDistance below.
                    val maxAmount =
                        AppSettings.instance.getInt("HOME_MODULE_POIS_NEARBY_MAX_AMOUNT", -1)
                    if (maxAmount != -1) {
                        req.maxResults = maxAmount
                    }
                    val maxDistance = AppSettings.instance.getInt(
                        "HOME_MODULE_POIS_NEARBY_MAX_DISTANCE", -1
                    )
                    if (maxDistance != -1) {
                        req.maxDist = maxDistance
                    }
                    req.searchMode = 4
                }
                // Each qualifying update creates a new task. No earlier request is kept in a field
                // or cancelled.
                val request = SearchRequestTask(RequestFactory.create(context), req)
                request.setCallback(NearbyPoiCallback(this))
                request.search()

                // setLoadingState(true, false) shows only the progress view. It hides both the
                // pager and the error text until something changes the state again.
                if (autoRefresh) {
                    setLoadingState(true, false)
                }
            }
        } else {
            // Clearing position makes the next FOUND result count as a position change, which
            // forces a new search.
            position = null
            setLoadingState(false, true)
        }
    }

    final override fun setRefreshPaused(paused: Boolean) {
        autoRefresh = !paused
        if (autoRefresh) {
            // Local copies keep the null checks valid. If either position or locations is still
            // null, resuming changes nothing.
            val pos = position
            val loc = locations
            if (pos != null && loc != null) {
                val adapter = resultAdapter!!
                val point = pos.point
                adapter.position = point
                for (viewModel in adapter.viewModels) {
                    if (viewModel != null) {
                        viewModel.lastGeoPoint = point
                    }
                }
                resultAdapter!!.setLocations(loc, clickListener)
                resetPage(true)
            }
        }
    }

    /**
     * If loading is true, only progress is visible, whatever error is. If only error is true, only
     * the error text shows. If both are false, only the pager shows.
     */
    fun setLoadingState(loading: Boolean, error: Boolean) {
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.home_module_progress), loading)
        ViewUtils.setVisible(
            findViewById(de.talnolor.spf.R.id.home_module_nearbypoi_result_pager),
            !loading && !error
        )
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.home_module_error_text), !loading && error)
    }

    inner class LocationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v is LocationView) {
                // The view's tag holds its Location and may be null. The planner path passes null
                // through, while the map path skips navigation.
                val tag = v.tag as Location?
                trackModuleClick()

                // The MAP_PLANNER setting, default false, chooses between the planner and the
                // mobility map.
                if (AppSettings.instance.getBoolean("MAP_PLANNER", false)) {
                    val plannerConfiguration = PlannerConfiguration()
                    plannerConfiguration.location = tag
                    PlannerHost
                        .Builder(plannerConfiguration)
                        .show(navigator!!)
                } else {
                    val mapActionId = "mobilitymap"
                    // If no "mobilitymap" action is registered, the click only records tracking.
                    if (NavigationActionProvider.getAction(mapActionId) != null) {
                        val key = mapActionId
                        val screen = MapScreen.createForConfigurationKey(key)
                        if (tag != null) {
                            // navigator and activity must be assigned before a click arrives, or
                            // the !! calls throw. The map view model selects the tag after the
                            // screen is shown.
                            navigator!!.showView(
                                screen, MobilityMap.INSTANCE, 12
                            )
                            MapViewModel.forScreen(
                                activity!!, screen
                            ).select(tag, true)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This is the minimum GeoUtils.distance between the stored and the new point that triggers
         * a new search in onPositionChanged. The default is 100.
         */
        @JvmField
        val LOCATION_REFRESH_DEVIATION: Int = AppSettings.instance.getInt(
            "HOME_MODUL_POIS_NEARBY_LOCATION_REFRESH_DEVIATION", 100
        )
    }
}
