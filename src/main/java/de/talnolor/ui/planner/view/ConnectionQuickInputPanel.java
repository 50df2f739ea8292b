/*
 * Builds the trip planner's quick input panel tabs, either from a list the caller supplies or from
 * the CONN_REQUEST_HISTORY_TABS setting. setup hands off to setupWithStoredTabs with no stored
 * list. setupWithStoredTabs keeps the content provider in historyProvider and prepares the pager
 * through the superclass. It then turns each configured key into a tab, in order, and passes the
 * list to setTabDefinitions. Map and ticket tabs are dropped on tablets, and onTabsChanged reports
 * the displayed tab to tracking.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.input.content.InputContentProvider;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ticketing.TicketTabScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.draganddrop.screen.DragAndDropItemListener;
import de.talnolor.ui.draganddrop.screen.DragAndDropListScreen;
import de.talnolor.ui.draganddrop.viewmodel.DragAndDropListViewModel;
import de.talnolor.ui.history.handler.HistoryLocationOptionsHandler;
import de.talnolor.ui.history.handler.HistoryLocationSelectHandler;
import de.talnolor.ui.view.MapPickListener;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TrackingParamsMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * An input panel providing interfaces for entering a new search request
 * 
 */
public class ConnectionQuickInputPanel extends QuickInputPanel {

    public ConnectionQuickInputPanel(Context context) {
        super(context);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing on tablets. Otherwise it adds one TicketTabScreen whose mode argument is 0 for
     * top sellers and 1 for favorites. For example, topseller=false gives mode 1 and the tag
     * "htd_favorites". Both variants share the ticket icon.
     */
    private void addTicketTab(AppContext context, List<TabDefinition> tabs, boolean topseller) {
        if (AppUtils.isTablet) {
            return;
        }
        TicketTabScreen ticketTabFragment = new TicketTabScreen(context, topseller ? 0 : 1);
        if (topseller) {
            tabs.add(new TabDefinition("htd_topseller", R.string.haf_ticket_topseller, R.drawable.haf_ic_ticket, ticketTabFragment));
        } else {
            tabs.add(new TabDefinition("htd_favorites", R.string.haf_ticket_favorites, R.drawable.haf_ic_ticket, ticketTabFragment));
        }
    }

    /**
     * Returns null and adds no tab on tablets. When the connection request uses an expanding map,
     * a "map" tab is still added but with a null fragment, and null is returned. Otherwise a
     * non-standalone picker map reports picks to this panel, and its overview buttons come from
     * MAP_INPUT_OVERVIEW_BUTTONS_MASK (default 0).
     */
    @Override
    protected BasicMapScreen addMapTab(AppContext context, List<TabDefinition> tabs) {
        if (AppUtils.isTablet) {
            return null;
        }

        BasicMapScreen mapFragment = null;
        if (!AppSettings.getInstance().hasConnectionRequestExpandingMap()) {
            mapFragment = new BasicMapScreen("picker", context, null);
            mapFragment.setMapPickListener(new MapPickListener(this));
            mapFragment.setStandalone(false);
            mapFragment.setOverviewButtonsMask(MainConfig.getInstance().getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0));
        }
        tabs.add(new TabDefinition("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapFragment));
        return mapFragment;
    }

    /**
     * The view model is built from the view's own getContext(), not from the AppContext argument.
     * Dropped or moved items are handled by a listener bound to the same content provider the
     * other tabs use.
     */
    private void addDragAndDropTab(AppContext context, List<TabDefinition> tabs, InputContentProvider contentProvider) {
        DragAndDropListViewModel viewModel = new DragAndDropListViewModel(getContext());
        DragAndDropListScreen listFragment = DragAndDropListScreen.newInstance(viewModel);
        listFragment.setItemListener(new DragAndDropItemListener(contentProvider));
        tabs.add(new TabDefinition("drag_and_drop", R.string.haf_history_title_drag_and_drop, R.drawable.haf_ic_empty, listFragment));
    }

    /**
     * Passing null for the stored tabs means the tab list is always rebuilt from configuration.
     */
    public void setup(AppContext context, FragmentManager fminterface, InputContentProvider contentProvider) {
        setupWithStoredTabs(context, fminterface, contentProvider, null);
    }

    /**
     * The content provider is stored and the pager is handed to the superclass before any tab
     * definitions are set.
     */
    public void setupWithStoredTabs(AppContext context, FragmentManager fminterface, InputContentProvider contentProvider, @Nullable List<TabDefinition> tabDefinitions) {
        this.historyProvider = contentProvider;

        super.setup(ensurePager(), fminterface);

        // A supplied list is used exactly as given, and the configured tab keys are not read at
        // all.
        if (tabDefinitions != null) {
            setTabDefinitions(tabDefinitions);
        } else {
            // Creates locations, connections, searches, stored connection, map and ticket tabs according to configuration
            List<TabDefinition> tabs = new ArrayList<>();
            String[] tabSettings = AppSettings.getInstance().getStringArray("CONN_REQUEST_HISTORY_TABS", ""); // LOCATION, CONNECTION, RELATION, STORED_CONNECTION, MAP, TICKET_TOPSELLER, TICKET_FAVORITES, DRAG_AND_DROP
            // Tab order follows the configured order. Unknown keys are skipped without error, and
            // a repeated key adds the tab again. If the setting yields no entries, an empty tab
            // list is set.
            for (String tabSetting : tabSettings) {
                switch (tabSetting) {
                    case "LOCATION":
                        // Location history gets both a select handler and an options handler, each
                        // wired to the content provider.
                        addLocationsTab(context, tabs, false, new HistoryLocationSelectHandler(context, contentProvider), true, new HistoryLocationOptionsHandler(contentProvider));
                        break;
                    case "CONNECTION":
                        addConnectionsTab(context, tabs, false, true);
                        break;
                    case "RELATION":
                        addRelationsTab(context, tabs, false);
                        break;
                    case "MAP":
                        // The returned map fragment is not kept here; only the tab entry matters.
                        addMapTab(context, tabs);
                        break;
                    case "STORED_CONNECTION":
                        addSavedTripsTab(context, tabs);
                        break;
                    case "TICKET_FAVORITES":
                        addTicketTab(context, tabs, false);
                        break;
                    case "TICKET_TOPSELLER":
                        addTicketTab(context, tabs, true);
                        break;
                    case "DRAG_AND_DROP":
                        addDragAndDropTab(context, tabs, contentProvider);
                }
            }

            setTabDefinitions(tabs);
        }
    }

    /**
     * Tracks "tripplanner-tab-displayed" whenever the view configuration changed. Otherwise it
     * tracks only when TrackingParamsMapper approves the current tab tag for this settings key.
     * The event's type is mapped from the same tag.
     */
    @Override
    public void onTabsChanged(boolean onViewConfigurationChanged) {
        if (onViewConfigurationChanged || TrackingParamsMapper.shouldTrackTab("CONN_REQUEST_HISTORY_TABS", getCurrentTabTag())) {
            TrackingManager.trackEvent("tripplanner-tab-displayed", new TrackingParam("type", TrackingParamsMapper.getTabType(getCurrentTabTag())));
        }
    }
}
