/*
 * Builds the tabs of a history pager: each helper appends a TabInfo holding a presenter or screen
 * to a caller-owned list, and the caller turns that list into pages. The instance methods add tabs
 * that need the owning fragment, its context or per-helper settings, such as the connection
 * history tab and a map tab whose selected locations flow through initMapViewModel into
 * mapInputHandler. The companion functions are static and stateless: each builds a HistoryRequest
 * from one History source, wraps it in a PlannedConnectionsPresenter, attaches listeners and
 * appends the tab. The tab style is read from AppSettings once, when the helper is constructed.
 */
package de.talnolor.ui.view

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.ui.view.TabbedViewPagerHelper.TabStyle

import talnolor.BaseFragment as ActionFragment
import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.ConnectionDetailsListener
import talnolor.FragmentPagerState
import talnolor.ConnectionHistoryItemClickListener
import talnolor.HistoryListener
import de.talnolor.ui.history.viewmodel.HistoryListViewModel as HistoryRequest
import talnolor.HistoryAdapter.OnItemClickListener as ResultListener
import talnolor.HistoryAdapter.OnItemClickListener as ItemSelectionListener
import de.talnolor.ui.takemethere.view.TakeMeThereView
import talnolor.MapInputAdapter
import talnolor.MapLocationHandler
import talnolor.PlannedConnectionsPresenter
import talnolor.TabInfo

import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener as TakeMeThereLocationListener

/**
 * Open so subclasses can override the map configuration key, the buttons mask and the view model
 * setup, while onTalnolorViewBound stays fixed.
 */
open class HistoryTabsHelper(owner: Fragment) :
    TabbedViewPagerHelper(owner, tabStyleFromSettings()) {

    var historyListener: LifecycleOwner? = null
    /**
     * Read only by initMapViewModel, which passes the current value into a new MapInputAdapter, so
     * it must be set before addMapTab runs; assigning it later does not reach an adapter that
     * already exists.
     */
    var mapInputHandler: MapLocationHandler? = null

    /**
     * Final, so every subclass gets the same background handling for bound views.
     */
    final override fun onTalnolorViewBound(talnolorView: ActionFragment) {
        // Views that pass touches through keep their transparent background,
        // all others get the window background.
        val talnolorViewExt = talnolorView.view ?: return
        if(talnolorViewExt.getTag(R.id.tag_pass_touches_through) != null) return

        talnolorViewExt.setBackgroundColor(talnolorView.requireContext().getColor(R.color.haf_background_window))
    }

    /**
     * Adds only the connection history tab, using the owning fragment's context (requireContext
     * throws if the fragment is not attached) and a click listener built on the same pager state.
     */
    fun addHistoryTabs(
        tabInfos: ArrayList<TabInfo>,
        fragmentPagerState: FragmentPagerState,
        returnPick: Boolean
    ) {

        addConnectionHistoryTab(
            owner.requireContext(),
            tabInfos,
            fragmentPagerState,
            returnPick,
            ConnectionHistoryItemClickListener(fragmentPagerState)
        )
    }

    /**
     * Creates the map screen, wires its view model to this helper's input handler, then appends it
     * as the "map" tab.
     */
    open fun addMapTab(tabInfos: MutableList<TabInfo>, activity: ComponentActivity) {
        val configurationKey = getConfigurationKey()
        val overviewButtonsMask = getOverviewButtonsMask()
        // Joins the configuration key with the runtime class name, for example "picker" plus
        // "HistoryTabsHelper" gives "pickerHistoryTabsHelper", so each subclass keeps its map
        // state under its own key.
        val mapActivityStateKey =
            "${getConfigurationKey()}${javaClass.simpleName}"

        val modalMap = MapScreen()
        modalMap.arguments = MapScreen.createArguments(
            overviewButtonsMask,
            configurationKey,
            mapActivityStateKey,
            true,
            false
        )
        // Runs before the tab is added, so the view model already has its location listener when
        // the screen is shown.
        initMapViewModel(MapViewModel.forScreen(activity, modalMap, activity))

        tabInfos.add(
            TabInfo(
                "map",
                R.string.haf_title_stationlist_map,
                de.talnolor.android.R.drawable.haf_ic_map,
                modalMap
            )
        )
    }

    open fun getOverviewButtonsMask(): Int {
        // Falls back to 0 when the main configuration has no value for this key.
        return MainConfig.instance.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0)
    }

    open fun initMapViewModel(model: MapViewModel) {
        // Selected map inputs are passed on to the input handler of this helper
        model.pendingLocationListener = MapInputAdapter(mapInputHandler)
    }

    open fun getConfigurationKey(): String {
        // Used both as the map configuration key and as the prefix of the map state key.
        return "picker"
    }


    /**
     * Static so tab lists can be built without a helper instance; every function here appends
     * exactly one tab, or none when its feature flag is off.
     */
    companion object {
        @JvmStatic
        fun addConnectionHistoryTab(
            context: Context,
            tabInfos: ArrayList<TabInfo>,
            pagerState: FragmentPagerState,
            returnPick: Boolean,
            listener: ResultListener<*>
        ) {
            // The header is hidden, and rows can be picked only when the caller asked for a pick
            // result.
            val historicConnections = HistoryRequest.Builder(History.getConnectionRequestHistory()).apply {
                this.showHeader = false
                this.emptyText = R.string.haf_history_connections_hint
                this.allowSelection = returnPick
            }
            val connectionsPresenter =
                PlannedConnectionsPresenter.newInstance(HistoryRequest(historicConnections))
            // Item actions go to a take-me-there listener bound to this presenter and the pager
            // state, while plain row selection goes to the given listener.
            connectionsPresenter.itemListener =
                TakeMeThereLocationListener(
                    context,
                    pagerState,
                    connectionsPresenter,
                    1
                )
            connectionsPresenter.setSelectionListener(listener)
            tabInfos.add(
                TabInfo(
                    "cr",
                    R.string.haf_history_title_connections,
                    de.talnolor.android.R.drawable.haf_ic_connection,
                    connectionsPresenter
                )
            )
        }

        @JvmStatic
        fun addStoredConnectionsTab(
            tabInfos: ArrayList<TabInfo>,
            activity: BaseActivity,
            fragmentPagerState: FragmentPagerState
        ) {
            // Off unless the setting is present and true; in that case the list is left unchanged.
            if (!AppSettings.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) return

            val storedConnections = HistoryRequest.Builder(History.getConnectionHistory()).apply {
                this.emptyText = R.string.haf_no_saved_trips
            }
            val storedConnectionsPresenter =
                PlannedConnectionsPresenter.newInstance(HistoryRequest(storedConnections))
            storedConnectionsPresenter.setSelectionListener(
                ConnectionDetailsListener(
                    activity,
                    fragmentPagerState
                )
            )
            tabInfos.add(
                TabInfo(
                    "st",
                    R.string.haf_history_title_conndetails,
                    de.talnolor.android.R.drawable.haf_ic_journey,
                    storedConnectionsPresenter
                )
            )
        }

        @JvmStatic
        fun addLocationHistoryTab(
            tabInfos: ArrayList<TabInfo>,
            listener: ItemSelectionListener<*>,
            onlyAccessLocations: Boolean,
            locationListener: TakeMeThereView.ItemListener?
        ): PlannedConnectionsPresenter {
            // The source is either the regular access locations or the full location history, and
            // selection is allowed only in the access-location case.
            val historyRequestBuilder = HistoryRequest.Builder(
                if (onlyAccessLocations) History.getRegularAccessLocationHistory()
                else History.getLocationHistory()
            ).apply {
                this.emptyText = R.string.haf_history_locations_hint
                this.allowSelection = onlyAccessLocations
            }

            val locationsPresenter =
                PlannedConnectionsPresenter.newInstance(HistoryRequest(historyRequestBuilder))
            // May be null; it is assigned as passed.
            locationsPresenter.itemListener = locationListener
            locationsPresenter.setSelectionListener(listener)
            tabInfos.add(
                TabInfo(
                    "loc",
                    R.string.haf_history_title_locations,
                    de.talnolor.android.R.drawable.haf_ic_spot,
                    locationsPresenter
                )
            )

            // Returned so the caller can keep a reference to the presenter after it is added to
            // the list.
            return locationsPresenter
        }

        @JvmStatic
        fun addStationHistoryTab(
            tabInfos: ArrayList<TabInfo>,
            listener: ResultListener<*>
        ): PlannedConnectionsPresenter {
            val historyStations =
                HistoryRequest.Builder(History.getStationHistory()).apply {
                    this.emptyText = R.string.haf_history_stations_hint
                }
            val stationsPresenter = PlannedConnectionsPresenter.newInstance(HistoryRequest(historyStations))
            stationsPresenter.setSelectionListener(listener)
            tabInfos.add(
                TabInfo(
                    "st",
                    R.string.haf_history_title_stations,
                    de.talnolor.android.R.drawable.haf_ic_spot,
                    stationsPresenter
                )
            )

            return stationsPresenter
        }

        @JvmStatic
        fun addStationTableHistoryTab(
            tabInfos: ArrayList<TabInfo>,
            listener: ResultListener<*>
        ) {
            // Station table favourites are hidden unless this setting is true; nothing is added
            // then.
            if (!AppSettings.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) return

            // No builder options are set here, so the builder's defaults apply.
            val historyStationTables =
                HistoryRequest.Builder(History.getStationTableRequestHistory())
            val stationTablesPresenter =
                PlannedConnectionsPresenter.newInstance(HistoryRequest(historyStationTables))
            stationTablesPresenter.setSelectionListener(listener)
            tabInfos.add(
                TabInfo(
                    "str",
                    R.string.haf_history_title_stationtables,
                    de.talnolor.android.R.drawable.haf_menu_timetable_inactive,
                    stationTablesPresenter
                )
            )
        }


        /**
         * Matching is exact and case-sensitive, so any other value, such as "icon" in lower case
         * or an empty string, falls back to TEXT.
         */
        private fun tabStyleFromSettings(): TabStyle {
            return when (AppSettings.instance.getString("HISTORY_TAB_STYLE", "TEXT")) {
                "TEXT" -> TabStyle.TEXT
                "ICON" -> TabStyle.ICON
                "CUSTOM" -> TabStyle.CUSTOM
                else -> TabStyle.TEXT
            }
        }
    }
}
