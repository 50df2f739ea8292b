/*
 * Builds the tab sets for a history quick-input panel and hands them to the TabHostView base
 * class. Each add helper wraps a HistoryTabFragment around a HistoryViewModel built over one
 * history or offline repository. It wires in click listeners or callbacks, then appends a
 * TabDefinition with a tag, title, icon and fragment to the caller's list. Some helpers return
 * early when a setting is off, so the list can hold fewer tabs than were asked for. Each public
 * setup method first calls the base setup with the configured indicator style, then collects the
 * tabs, then passes them to setTabDefinitions. setTabDefinitions must come last, because the base
 * class builds the tabs through the pager adapter that setup creates.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.common.history.HistoryProvider;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.history.OfflineRepository;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.history.callback.HistoryCallback;
import de.talnolor.ui.history.fragment.HistoryTabFragment;
import de.talnolor.ui.history.listener.ConnectionsCallback;
import de.talnolor.ui.history.listener.ConnectionsClickListener;
import de.talnolor.ui.history.listener.LocationClickListener;
import de.talnolor.ui.history.listener.LocationMenuClickListener;
import de.talnolor.ui.history.listener.LocationMenuListener;
import de.talnolor.ui.history.listener.LocationSelectionListener;
import de.talnolor.ui.history.listener.RelationsCallback;
import de.talnolor.ui.history.listener.StationTablesCallback;
import de.talnolor.ui.history.listener.StoredConnectionsListener;
import de.talnolor.ui.history.viewmodel.HistoryViewModel;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick Input Panel
 * 
 * This view shows a panel of history tabs for quick input.
 */
public class QuickInputPanel extends TabHostView
{
    protected HistoryProvider historyProvider;

    /**
     * Instantiates a new quick input panel.
     * 
     * @param context the context
     */
    public QuickInputPanel(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new quick input panel.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public QuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // Both constructors route here, so panels inflated from XML and panels created in code
        // share this behaviour. The panel itself does not take focus in touch mode.
        setFocusableInTouchMode(false);
    }

    /**
     * Returns the tab indicator style configured in the app settings.
     */
    @SuppressWarnings("ConstantConditions")
    protected TabIndicatorStyle getTabIndicatorStyle()
    {
        // The match is exact and case-sensitive. For example, "ICON" gives ICON and "CUSTOM" gives
        // CUSTOM, while "icon", a missing key or any other value falls back to TEXT. HOME_MODULE
        // is never chosen here.
        switch (AppSettings.getInstance().getString("HISTORY_TAB_STYLE", "TEXT"))
        {
            case "ICON":
                return TabIndicatorStyle.ICON;
            case "CUSTOM":
                return TabIndicatorStyle.CUSTOM;
            default:
                return TabIndicatorStyle.TEXT;
        }
    }

    /**
     * Add the relevant connections tab.
     *
     * @param tabs     the list to append to
     */
    protected void addConnectionsTab(AppContext context, List<TabDefinition> tabs, boolean showHeader, boolean showFooter) {
        // The default history callback is a ConnectionsCallback. Widget setup calls the private
        // helper directly and passes its selection listener as the handler instead.
        addConnectionsTabWithHandler(context, tabs, showHeader, showFooter, new ConnectionsCallback(context));
    }

    private static void addConnectionsTabWithHandler(AppContext context, List<TabDefinition> tabs, boolean showHeader, boolean showFooter, HistoryCallback handler) {
        // The view model reads the connection history, and the header and footer flags and the
        // hint are fixed before build.
        HistoryTabFragment tabFragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(HistoryRepository.getConnectionHistory())
                .setShowHeader(showHeader)
                .setHint(R.string.haf_history_connections_hint)
                .setShowFooter(showFooter)
                .build());
        // Item taps go to the click listener, while history events go to the separate handler set
        // on the next line.
        tabFragment.setClickListener(new ConnectionsClickListener(context));
        tabFragment.setHistoryCallback(handler);
        // The tag "cr" is one of the parts of the key under which TabHostView saves and restores
        // the last selected tab.
        tabs.add(new TabDefinition("cr", R.string.haf_history_title_connections, R.drawable.haf_ic_connection, tabFragment));
    }

    /**
     * Add the relevant relations tab.
     *
     * @param tabs     the list to append to
     */
    protected void addRelationsTab(AppContext context, List<TabDefinition> tabs, boolean showHeader) {
        // A title of -1 selects the default tag "cro" and the relations title in
        // addRelationsTabAt.
        addRelationsTabAt(context, tabs, showHeader, -1, new RelationsCallback(context));
    }

    protected void addRelationsTabAt(AppContext context, List<TabDefinition> tabs, boolean showHeader, int tabTitle, HistoryCallback handler) {
        HistoryTabFragment fragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(OfflineRepository.getConnections())
                .setShowHeader(showHeader)
                .setHint(R.string.haf_history_relations_hint)
                .build());
        fragment.setHistoryCallback(handler);
        // With -1 the tag is the fixed "cro". Otherwise the tag is "cro" followed by the resolved
        // title text: a title reading "Planner" gives "croPlanner". Two offline tabs with
        // different titles therefore get distinct tags.
        if (tabTitle == -1) {
            tabs.add(new TabDefinition("cro", R.string.haf_history_title_relations, R.drawable.haf_ic_offline_conn, fragment));
        } else {
            String title = new StringBuilder("cro").append(
                    context.getContext().getResources().getString(tabTitle)).toString();
            tabs.add(new TabDefinition(title, tabTitle, R.drawable.haf_ic_offline_conn, fragment));
        }
    }

    /**
     * Add the relevant stations tab.
     *
     * @param tabs     the list to append to
     */
    protected void addOfflineStationsTab(AppContext context, List<TabDefinition> tabs, boolean showHeader) {
        addOfflineStationsTabAt(context, tabs, showHeader, -1, new RelationsCallback(context));
    }

    protected void addOfflineStationsTabAt(AppContext context, List<TabDefinition> tabs, boolean showHeader, int tabTitle, HistoryCallback handler) {
        // This works the same way as addRelationsTabAt, but it reads offline stations rather than
        // offline connections and shows the station icon.
        HistoryTabFragment fragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(OfflineRepository.getStations())
                .setShowHeader(showHeader)
                .setHint(R.string.haf_history_relations_hint)
                .build());
        fragment.setHistoryCallback(handler);
        if (tabTitle == -1) {
            tabs.add(new TabDefinition("cro", R.string.haf_history_title_relations, R.drawable.haf_ic_offline_station, fragment));
        } else {
            String title = new StringBuilder("cro").append(
                    context.getContext().getResources().getString(tabTitle)).toString();
            tabs.add(new TabDefinition(title, tabTitle, R.drawable.haf_ic_offline_station, fragment));
        }
    }

    /**
     * Add the station tables tab.
     *
     * @param tabs     the list to append to
     */
    protected void addStationTablesTab(AppContext context, List<TabDefinition> tabs, boolean showHeader) {
        addFavoriteStationTablesTab(context, tabs, showHeader, new StationTablesCallback(context));
    }

    private static void addFavoriteStationTablesTab(AppContext context, List<TabDefinition> tabs, boolean showHeader, HistoryCallback handler) {
        // When favourites are switched off, nothing is added and the list stays as it was.
        if (!AppSettings.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            return;
        }
        HistoryTabFragment fragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(HistoryRepository.getStationTableHistory())
                .setShowHeader(showHeader)
                .build());
        fragment.setHistoryCallback(handler);
        tabs.add(new TabDefinition("str", R.string.haf_history_title_stationtables, R.drawable.haf_menu_timetable_inactive, fragment));
    }

    /**
     * Add the relevant locations tab.
     *
     * @param tabs     the list to append to
     */
    protected HistoryTabFragment addLocationsTab(AppContext context, List<TabDefinition> tabs, boolean showHeader, LocationSelectionListener selectionListener, boolean showFooter, LocationMenuListener menuListener) {
        // The fragment is returned so callers can keep a reference to it. The menu listener may be
        // null, as in standalone setup.
        HistoryTabFragment fragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(HistoryRepository.getLocationHistory())
                .setShowHeader(showHeader)
                .setHint(R.string.haf_history_locations_hint)
                .setShowFooter(showFooter)
                .build());
        fragment.setLocationMenuListener(menuListener);
        fragment.setLocationSelectionListener(selectionListener);
        tabs.add(new TabDefinition("loc", R.string.haf_history_title_locations, R.drawable.haf_ic_spot, fragment));
        return fragment;
    }

    /**
     * Add the relevant stations tab.
     *
     * @param tabs     the list to append to
     */
    protected HistoryTabFragment addStationsTab(AppContext context, List<TabDefinition> tabs, boolean showHeader, LocationSelectionListener selectionListener) {
        // Taps on stations go to the given selection listener, and there is no separate history
        // callback or footer.
        HistoryTabFragment historyTabFragment = HistoryTabFragment.newInstance(context, new HistoryViewModel<>(HistoryRepository.getStationHistory())
                .setShowHeader(showHeader)
                .setHint(R.string.haf_history_stations_hint)
                .build());
        historyTabFragment.setLocationSelectionListener(selectionListener);
        tabs.add(new TabDefinition("st", R.string.haf_history_title_stations, R.drawable.haf_ic_spot, historyTabFragment));
        return historyTabFragment;
    }

    /**
     * Sets the saved trips tab
     *
     * @param tabs     the list to append to
     */
    protected void addSavedTripsTab(AppContext context, List<TabDefinition> tabs) {
        // The saved, future and past trip tabs all depend on this same setting, so they appear or
        // disappear together.
        if (!AppSettings.getInstance().getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            return;
        }
        HistoryTabFragment f = HistoryTabFragment.newInstance(context,
                new HistoryViewModel<>(HistoryRepository.getStoredConnections())
                        .setHint(R.string.haf_no_saved_trips)
                        .build());
        f.setClickListener(new StoredConnectionsListener(context));
        tabs.add(new TabDefinition("st", R.string.haf_history_title_conndetails, R.drawable.haf_ic_journey, f));
    }

    /**
     * Sets the future trips tab.
     *
     * @param tabs the list to append to
     */
    protected void addFutureTripsTab(AppContext context, List<TabDefinition> tabs) {
        if (!AppSettings.getInstance().getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            return;
        }
        HistoryTabFragment f = HistoryTabFragment.newInstance(context,
                new HistoryViewModel<>(HistoryRepository.getFutureStoredConnections())
                        .setHint(R.string.haf_no_future_trips)
                        .setActionText(R.string.haf_add_future_trips)
                        .build());
        f.setClickListener(new StoredConnectionsListener(context));
        // The action listener gets this panel as well as the context, so the empty-state action
        // button can work with the panel.
        f.setActionListener(new FutureTripsListener(this, context));
        tabs.add(new TabDefinition("FUTURE_STORED_CONNECTION",
                R.string.haf_history_title_future_trips, R.drawable.haf_ic_journey, f));
    }

    /**
     * Sets the past trips tab
     *
     * @param tabs     the list to append to
     */
    protected void addPastTripsTab(AppContext context, List<TabDefinition> tabs) {
        if (!AppSettings.getInstance().getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            return;
        }
        HistoryTabFragment f = HistoryTabFragment.newInstance(context,
                new HistoryViewModel<>(HistoryRepository.getPastStoredConnections())
                        .setHint(R.string.haf_no_past_trips)
                        .build());
        f.setClickListener(new StoredConnectionsListener(context));
        tabs.add(new TabDefinition("PAST_STORED_CONNECTION",
                R.string.haf_history_title_past_trips, R.drawable.haf_ic_journey, f));
    }

    protected BasicMapScreen addMapTab(AppContext context, List<TabDefinition> tabs) {
        // When maps are disabled, no tab is added and null is returned, so callers must check the
        // result.
        if (AppUtils.mapDisabled) return null;

        // The map runs embedded in a tab rather than standalone. Its overview buttons come from a
        // config mask, and the default is 0.
        BasicMapScreen mapPagerFragment = new BasicMapScreen("picker",  context, null);
        mapPagerFragment.setMapPickerListener(new MapPickerListener(this));
        mapPagerFragment.setStandalone(false);
        mapPagerFragment.setOverviewButtonsMask(MainConfig.getInstance().getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0));

        tabs.add(new TabDefinition("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapPagerFragment));

        return mapPagerFragment;
    }

    /**
     * Inits the history module.
     */
    public void setupForStandaloneView(AppContext context, FragmentManager supportFm) {
        // setup must run before tabs are added, because it creates the pager adapter and clears
        // the old tabs that setTabDefinitions relies on.
        super.setup(getTabIndicatorStyle(), supportFm);
        ArrayList<TabDefinition> tabs = new ArrayList<>();

        // The tab order follows the setting's array. Unknown names are skipped, and a name listed
        // twice adds its tab twice.
        String[] availableTabs = AppSettings.getInstance().getStringArray("STANDALONE_HISTORY_TABS", "");

        for (String tab : availableTabs) {
            switch (tab) {
                case "LOCATION":
                    // The setting chooses between a listener that shows a menu for each location
                    // and a plain click listener. Header, footer and menu listener are all left
                    // off.
                    addLocationsTab(context, tabs, false, AppSettings.getInstance().getBoolean("HISTORY_SHOW_LOCATION_MENU", false) ? new LocationMenuClickListener(context) : new LocationClickListener(context), false, null);
                    break;
                case "CONNECTION":
                    addConnectionsTab(context, tabs, false, false);
                    break;
                case "STATIONTABLE":
                    addStationTablesTab(context, tabs, false);
                    break;
                case "STORED_CONNECTION":
                    addSavedTripsTab(context, tabs);
                    break;
                default:
                    break;
            }
        }

        // This rebuilds the tab widget, restores the tab last selected for this exact set of tags,
        // and sets the widget's visibility from the pager's tab count.
        setTabDefinitions(tabs);
    }

    /**
     * Sets up the future and past trips tabs.
     * 
     * @param fm the FragmentManager
     */
    public void setupForSavedTrips(AppContext context, FragmentManager fm)
    {
        super.setup(getTabIndicatorStyle(), fm);
        ArrayList<TabDefinition> tabs = new ArrayList<>();

        // Future trips come before past trips. If stored connections are disabled, both return
        // early and the panel gets an empty list.
        addFutureTripsTab(context, tabs);
        addPastTripsTab(context, tabs);

        setTabDefinitions(tabs);
    }

    /**
     * Setup to be used for widget creation.
     * 
     * This activates only certain tabs:
     * CONNECTION
     * STATIONTABLE
     * 
     * @param fm the support fragment manager
     * @param selectionListener the list to use for selection handling
     * @param tabTypes the tab types to add
     */
    public void setupForWidgetCreation(AppContext context, FragmentManager fm, LocationSelectionListener selectionListener, String[] tabTypes)
    {
        super.setup(getTabIndicatorStyle(), fm);
        ArrayList<TabDefinition> tabs = new ArrayList<TabDefinition>(1);

        // Tabbed history builds tabs from the history repositories. Otherwise the same tab names
        // map to offline repository tabs, titled with the navigation strings.
        if (AppSettings.getInstance().isTabbedHistory()) {
            for (String theTab : tabTypes) {
                switch (theTab) {
                    case "CONNECTION":
                        // The selection listener takes the place of the ConnectionsCallback, which
                        // compiles only because it is assignable to HistoryCallback.
                        addConnectionsTabWithHandler(context, tabs, false, false, selectionListener);
                        break;
                    case "STATIONTABLE":
                        // With station board favourites on, the station table history is shown.
                        // Otherwise the station history is shown, with the listener handling
                        // selection.
                        if (AppSettings.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
                            addFavoriteStationTablesTab(context, tabs, false, selectionListener);
                        } else {
                            addStationsTab(context, tabs, false, selectionListener);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            for (String theTab : tabTypes) {
                switch (theTab) {
                    case "CONNECTION":
                        // Passing a real title gives this tab the tag "cro" plus the planner
                        // title. The timetable tab below gets a different tag, so both can be
                        // present at once.
                        addRelationsTabAt(context, tabs, false, R.string.haf_nav_title_planner, selectionListener);
                        break;
                    case "STATIONTABLE":
                        addOfflineStationsTabAt(context, tabs, false, R.string.haf_nav_title_timetable, selectionListener);
                        break;
                    default:
                        break;
                }
            }
        }

        // An empty tabTypes array, or one with no known names, leaves the panel with no tabs.
        setTabDefinitions(tabs);
    }
}
