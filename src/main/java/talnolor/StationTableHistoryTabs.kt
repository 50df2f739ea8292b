/*
 * Builds the history tabs for the station board picker from an ordered list of tab kind names, and
 * sets up its product filter bar from app config. buildTabs stores the input handler and the
 * result owner, and the nearby tab's result callback reads mapInputHandler later, when a station
 * is picked. The presenters and the fragment created for some tab kinds are kept in public
 * nullable fields. setupTabs runs once, after the whole tab list is built.
 */
package talnolor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import de.talnolor.utils.getLocation
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener
import de.talnolor.ui.view.HistoryTabsHelper
import de.talnolor.utils.putLocation
import androidx.fragment.app.FragmentActivity as BaseActivity

class StationTableHistoryTabs(fragment: Fragment) :
    HistoryTabsHelper(fragment) {
    /**
     * Set only when a NEARBY entry is built; it stays null otherwise.
     */
    var nearbyFragment: NearbyLocationsFragment? = null
    /**
     * Set only when a STATION entry is built.
     */
    var stationTab: PlannedConnectionsPresenter? = null
    /**
     * Set only when a LOCATION entry is built.
     */
    var locationTab: PlannedConnectionsPresenter? = null
    var mapViewModel: MapViewModel? = null

    override fun onViewCreated(view: View) {
        // A layout without the filter bar skips all filter setup.
        val filter = view.findViewById<ProductFilterBar>(R.id.check_products_filter) ?: return
        // Text display is applied before the enable check, so it is set even on a bar that then
        // gets hidden.
        filter.setShowText(AppConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false))
        // Both flags default to false when missing, so the bar stays hidden unless config enables
        // it.
        if (!AppConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
            filter.visibility = View.GONE
            return
        }
        filter.setStretchItems(true)
        filter.setAvailableProducts(-1, ProductFilters.ProductFilterUseCase.STB_REQUEST)
        // Selection changes go to a callback holding this helper, while item clicks go to one
        // shared listener instance.
        filter.setSelectionChangedListener(ProductFilterCallback(this))
        filter.setOnItemClickListener(ProductItemClickListener.INSTANCE)
    }

    override fun getConfigurationKey(): String = "picker_station_board"

    override fun getOverviewButtonsMask(): Int {
        // Returns 0 when the key is missing.
        return MainConfig.instance.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0)
    }

    override fun initMapViewModel(viewModel: MapViewModel) {
        mapViewModel = viewModel
    }

    /**
     * Tabs are added in the order of ss, and unknown names are skipped. A repeated name adds
     * another tab and replaces the field that the earlier one set, for kinds that have a field.
     */
    fun buildTabs(
        j: LifecycleOwner,
        group: ViewGroup,
        yi: BaseActivity,
        wq: FragmentPagerState,
        i: LocationSearchHelper,
        ss: Array<String>
    ) {
        // The nearby result callback reads mapInputHandler when a result arrives, so a later
        // reassignment changes where results go.
        mapInputHandler = i
        historyListener = j
        val arrayList = arrayListOf<TabInfo>()
        ss.forEach { kind ->
            when (kind) {
                "STATIONTABLE" -> {
                    addStationTableHistoryTab(arrayList, StationTableTab(yi, wq))
                }
                "LOCATION" -> {
                    locationTab = addLocationHistoryTab(
                        arrayList,
                        HistoryTabController(LocationPickerProxy(i)),
                        false,
                        null
                    )
                }
                "MAP" -> {
                    // When the expanding map option is off, the regular map tab is added;
                    // otherwise a map tab holding a PassThroughTouchFragment is added in its
                    // place.
                    if (!AppConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) addMapTab(arrayList, yi)
                    else arrayList += TabInfo(
                        "map",
                        R.string.haf_title_stationlist_map,
                        de.talnolor.android.R.drawable.haf_ic_map,
                        PassThroughTouchFragment()
                    )
                }
                "NEARBY" -> {
                    val resultOwner = j
                    val builder = Location.Builder()
                    builder.type = 98
                    val location = builder.build()
                    // The fragment receives a location of type 98 and the request key under which
                    // it delivers its result; the listener below registers the same key.
                    val bundle = Bundle().also {
                        it.putLocation("ARG_LOCATION_KEY", location)
                        it.putString("ARG_REQUEST_KEY", "STATION_REQUEST_KEY")
                    }
                    val fragment = NearbyLocationsFragment().apply {
                        arguments = bundle
                    }
                    nearbyFragment = fragment
                    // The listener uses j as its lifecycle owner, and a result that carries no
                    // location is ignored.
                    FragmentResultManager.registerListener(
                        "STATION_REQUEST_KEY",
                        resultOwner,
                        // A picked nearby station goes to the request screen as a direct pick.
                        ResultListener { result, _ ->
                            result.getLocation("NearbyLocationsScreen.RESULT_LOCATION")?.let { mapInputHandler?.onLocationResult(it, 10000) }
                        }
                    )
                    arrayList += TabInfo("nearby", R.string.haf_history_title_nearby, R.drawable.haf_ic_nearby, fragment)
                }
                "STATION" -> {
                    // Items in the station tab use a take-me-there listener built from the
                    // activity, the pager state and the owner.
                    stationTab = addStationHistoryTab(
                        arrayList,
                        HistoryTabController(LocationPickerProxy(i))
                    ).apply { itemListener = ConnectionTakeMeThereItemListener(yi, wq, j, 1) }
                }
            }
        }
        // All tabs are set up together after the loop, so an empty ss calls setupTabs with an
        // empty list.
        setupTabs(R.id.tabhost_history, group, arrayList)
    }
}
