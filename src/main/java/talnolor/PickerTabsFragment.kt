/*
 * Builds the location picker's tab bar from a configured list of tab ids, creating a fragment and
 * a TabDefinition for each recognized id and passing the whole list to setupTabs. Tab order
 * follows the configuration array, and a repeated id is handled again each time it appears.
 * buildTabs sets delegate and owner before the loop, and createLocationClickHandler, called inside
 * the loop, passes owner on to LocationActionPrompt. Ticket tabs come from a static helper that
 * needs only the list and a mode flag.
 */
package talnolor

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.HistoryTabsBase
import java.util.ArrayList
import androidx.fragment.app.FragmentActivity as BaseActivity
import de.talnolor.app.MainConfig

/**
 * tabs to pick a location from the history, the map, stored connections or tickets.
 */
class PickerTabsFragment(fragment: Fragment) : HistoryTabsBase(
    fragment
) {
    override fun getTabTag(): String {
        return "picker"
    }

    /**
     * configures the tabs in the order given by the configuration.
     * @param historyController the controller holding the data to be shown.
     */
    fun buildTabs(
        owner: LifecycleHolder,
        tabhost: ViewGroup,
        activity: BaseActivity,
        historyController: FragmentPagerState,
        master: ConnectionRequestFragment,
        paramsHolder: RequestParamsHolder
    ) {
        delegate = master
        // owner must be assigned before the LOCATION and DRAG_AND_DROP branches run, since their
        // click handlers read it.
        this.owner = owner
        val tabModels = ArrayList<Any>()
        // Array order decides tab order; each entry names one tab.
        val tabsOrderArray = MainConfig.instance.getStringArray("CONN_REQUEST_HISTORY_TABS", "")
        for (tabId in tabsOrderArray) {
            // Ids not listed below match no branch and add no tab; matching is exact and
            // case-sensitive.
            when (tabId) {
                "MAP" -> {
                    // With REQUEST_EXPANDING_MAP set, a StationMapFragment tab is built here;
                    // otherwise the base class adds its own map tab.
                    if (MainConfig.instance.getBoolean("REQUEST_EXPANDING_MAP", false)) {
                        val mapFragment = StationMapFragment()
                        tabModels.add(
                            TabDefinition(
                                "map",
                                R.string.haf_title_stationlist_map,
                                de.talnolor.android.R.drawable.haf_ic_map,
                                mapFragment
                            )
                        )
                    } else {
                        super.addMapTab(tabModels, activity)
                    }
                }
                "LOCATION" -> {
                    // Each LOCATION entry gets a fresh click handler, chosen by the FeatureConfig
                    // flag at the moment the tab is built.
                    val locationFragment = HistoryLocationSource(
                        createLocationClickHandler(activity, master, paramsHolder)
                    )
                    addLocationTab(
                        tabModels,
                        HistoryLocationFragment(locationFragment),
                        true,
                        StationProxyAction(master)
                    )
                }
                "DRAG_AND_DROP" -> {
                    // The drag-and-drop data source is built from the tab host's context, not from
                    // the activity passed in.
                    val context = tabhost.context
                    val onDestinationClickListener =
                        createLocationClickHandler(activity, master, paramsHolder)
                    // The handler is wrapped in LocationClickWrapper before the fragment receives
                    // it as locationCallback, whereas the LOCATION tab passes it to
                    // HistoryLocationSource unwrapped.
                    val clickHandler = LocationClickWrapper(onDestinationClickListener)
                    val dataSource = DragAndDropDataSource(context)
                    val dndFragment = DragAndDropFragment()
                    dndFragment.dataSource = dataSource
                    dndFragment.locationCallback = clickHandler
                    tabModels.add(
                        TabDefinition(
                            "drag_and_drop",
                            R.string.haf_history_title_drag_and_drop,
                            de.talnolor.android.R.drawable.haf_ic_drag_and_drop,
                            dndFragment
                        )
                    )
                }
                "STORED_CONNECTION" -> addStoredConnectionTab(tabModels, activity, historyController)
                "CONNECTION" -> addConnectionTab(tabModels, historyController, true)
                "TICKET_FAVORITES" -> addTicketTab(tabModels, false)
                "TICKET_TOPSELLER" -> addTicketTab(tabModels, true)
            }
        }
        // All tabs are attached in one call after the loop, into R.id.tabhost_history.
        setupTabs(R.id.tabhost_history, tabhost, tabModels)
    }

    /**
     * creates the handler to be used when clicking on a location item.
     */
    fun createLocationClickHandler(
        activity: BaseActivity,
        master: ConnectionRequestFragment,
        paramsHolder: RequestParamsHolder
    ): (Location, Boolean) -> Unit {
        // The flag defaults to true, so unless it is turned off a click goes to
        // LocationActionPrompt with activity, owner, params and master; when false, only master is
        // handed to LocationClickForwarder.
        return if (FeatureConfig.instance.getBoolean("HISTORY_PROMPT_LOCATION_ACTION", true)) {
            LocationActionPrompt(
                activity,
                owner,
                paramsHolder,
                master
            )
        } else {
            LocationClickForwarder(master)
        }
    }

    companion object {
        /**
         * adds the ticket tab to the list of available tabs.
         */
        @JvmStatic
        fun addTicketTab(tabs: ArrayList<Any>, topseller: Boolean) {
            val bundle = Bundle()
            val listFragment = TicketListFragment()
            // Topseller maps to mode 0 and favorites to mode 1, stored under this extra key in the
            // fragment's arguments.
            bundle.putInt(
                "de.talnolor.ticketing.TicketListFragment.EXTRA_MODE",
                if (topseller) 0
                else 1
            )
            listFragment.setArguments(bundle)
            // Both branches add the same fragment with the same icon; only the tab tag and title
            // text differ.
            if (topseller) {
                tabs.add(
                    TabDefinition(
                        "htd_topseller",
                        R.string.haf_ticket_topseller,
                        de.talnolor.android.R.drawable.haf_ic_ticket,
                        listFragment
                    )
                )
            } else {
                tabs.add(
                    TabDefinition(
                        "htd_favorites",
                        R.string.haf_ticket_favorites,
                        de.talnolor.android.R.drawable.haf_ic_ticket,
                        listFragment
                    )
                )
            }
        }
    }
}
