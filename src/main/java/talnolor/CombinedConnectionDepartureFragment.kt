/*
 * Builds a two-tab pager screen with a connection request form beside a station departure table,
 * but only while the COMBINED_CONN_DEPARTURE_ENABLED setting is on. The init block fills the
 * arguments with a layout id, a view pager id and a text tab style. It also defines the tab list
 * lazily, so the tab fragments are created only when getTabInfos is first called. Each tab is
 * built from a copy of this fragment's arguments, so anything a caller adds before that first call
 * reaches both tabs. onViewCreated can jump once to a tab named by a selection argument.
 */
package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.TabbedViewPagerHelper
import kotlin.Pair as KeyValue

class CombinedConnectionDepartureFragment() : TabbedPagerFragment(), PlannerHost {

    /**
     * Built on first access and then cached for the life of the fragment; when the setting is off
     * the list is empty and the pager has no tabs.
     */
    private val tabs: Lazy<List<TabInfo>>

    init {
        val tabStyle = TabbedViewPagerHelper.TabStyle.TEXT
        val bundle = Bundle()
        bundle.putInt("EXTRA_LAYOUT_ID", de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs)
        bundle.putInt("EXTRA_VIEWPAGER_ID", de.talnolor.spf.R.id.combined_con_dep_viewpager)
        bundle.putSerializable("EXTRA_TAB_STYLE", tabStyle)
        // Set in the constructor, so a caller that later replaces the arguments, instead of adding
        // to them, drops these three keys.
        arguments = bundle
        tabs = lazy {
            val fragment = this@CombinedConnectionDepartureFragment
            val i = DEFAULT_SELECTION
            // The setting is read at first access, not at construction; when it was never stored,
            // the default false yields the empty list.
            val iterable = if (!AppSettings.instance.getBoolean(
                    "COMBINED_CONN_DEPARTURE_ENABLED",
                    false
                )
            ) {
                ArrayList<TabInfo>()
            } else {
                val list = ArrayList<TabInfo>()
                val screen = ConnectionRequestScreen.newInstance(
                    MainConfig.StartInputMode.MANUAL_ONLY,
                    false,
                    false
                )
                // A copy of the host arguments, so the flag added next marks only the connection
                // screen and never lands in this fragment's own bundle.
                val screenBundle = Bundle(fragment.requireArguments())
                screenBundle.putBoolean(
                    "ConnectionRequestScreen.ARG_COMBINED_CONNECTION_DEPARTURE",
                    true
                )
                screen.arguments = screenBundle
                list.add(
                    TabInfo(
                        "COMBINED_CONNECTION_REQUEST",
                        de.talnolor.spf.R.string.haf_combined_con_dep_tab_connections,
                        0,
                        screen
                    )
                )
                val stationFragment = StationTableFragment()
                val ys = arrayOfNulls<KeyValue<String, Array<String>>>(1)
                val ss = arrayOf("STATION")
                ys[0] = KeyValue("ARG_TABS_KEYS", ss)
                // The tabs-keys entry is put in first and putAll runs after it, so a host argument
                // that also uses the key ARG_TABS_KEYS would overwrite the STATION list.
                val bundle1 = CollectionUtils.toBundle(*ys.requireNoNulls())
                bundle1.putAll(fragment.arguments)
                stationFragment.arguments = bundle1
                list.add(
                    TabInfo(
                        "COMBINED_DEPARTURE_REQUEST",
                        de.talnolor.spf.R.string.haf_nav_title_timetable,
                        0,
                        stationFragment
                    )
                )
                list
            }
            // Before the list is returned, every tab has disableTrm called on its view and is
            // bound to this fragment's scope.
            for (tab in iterable) {
                val tab2 = tab.talnolorView
                tab2.disableTrm()
                tab2.bindToScope(this@CombinedConnectionDepartureFragment)
            }
            iterable
        }
    }

    override val navigationAction: NavigationStackAction
        get() = CombinedConnectionDeparture

    /**
     * The configuration is not applied here; it is wrapped and handed to runWhenAttached.
     */
    override fun applyConfiguration(configuration: ScreenConfiguration) {
        runWhenAttached(
            DeferredActionRunnable(
                25,
                this,
                configuration
            )
        )
    }

    override fun getTabInfos(): List<TabInfo> = tabs.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null) {
            // The default -1 stands for an absent key; only a non-negative index selects a tab,
            // for example 1 moves the pager to the second tab.
            val i = args.getInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", -1)
            if (i >= 0) {
                // Removing the key makes the jump one-shot, so a later recreation of the view
                // keeps the current tab instead of jumping again.
                arguments?.remove("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY")
                val runnable = ViewPagerSelectRunnable(
                    i,
                    1,
                    this
                )
                // Posted rather than run now, so the pager switch happens after onViewCreated
                // returns; id 1 sends ViewPagerSelectRunnable down its pager branch, which calls
                // setCurrentItem without animation.
                requireView().post(runnable)
            }
        }
    }

    companion object {

        private val DEFAULT_SELECTION: Int = 0
    }
}
