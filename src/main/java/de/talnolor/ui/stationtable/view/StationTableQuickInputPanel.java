/*
 * The station board's quick input panel. It configures an optional product filter bar once
 * inflation finishes and builds tabs from the STATIONTABLE_HISTORY_TABS setting. References to the
 * nearby, location, station and map tabs are kept in fields for later use. A configured map tab
 * passes its selected products to the filter bar. onTabsChanged reports the displayed tab to
 * tracking.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Station;
import de.talnolor.input.content.InputContentProvider;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.history.handler.HistoryLocationSelectHandler;
import de.talnolor.ui.history.tab.HistoryTabFragment;
import de.talnolor.ui.nearby.NearbyLocationsScreen;
import de.talnolor.ui.view.MapPickListener;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TrackingParamsMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * An input panel providing interfaces for entering a new search request
 */
public class StationTableQuickInputPanel extends QuickInputPanel  {
    
    /**
     * Each of these stays null unless setup met the matching configuration key and, for the map, a
     * fragment was actually created.
     */
    NearbyLocationsScreen nearbyTab;
    HistoryTabFragment locationTab;
    HistoryTabFragment stationTab;
    BasicMapScreen mapScreen;
    /**
     * Found in onFinishInflate and may be absent from the layout.
     */
    private ProductFilterBar productFilterBar;


    public StationTableQuickInputPanel(Context context) {
        super(context);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Whether the bar shows text comes from STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT. The bar
     * is hidden unless STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED is true. When enabled, it
     * stretches its items, loads the station table product groups from resources, and reports
     * selection changes and item clicks to this panel.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        productFilterBar = (ProductFilterBar) findViewById(R.id.check_products_filter);
        if (productFilterBar != null) {
            productFilterBar.setShowText(AppSettings.getInstance().getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false));
            boolean isVisibleByDefault = AppSettings.getInstance().getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false);
            if (!isVisibleByDefault) {
                productFilterBar.setVisibility(GONE);
            } else {
                productFilterBar.setStretchItems(true);
                productFilterBar.setAvailableProducts(-1, R.array.haf_prodgroups_stationtable_request);
                productFilterBar.setSelectionChangedListener(new ProductSelectionChangedListener(this));
                productFilterBar.setOnItemClickListener(new ProductFilterItemClickListener(this));
            }
        }
    }

    /**
     * The nearby screen receives a fresh Station with type 98 and no other fields set, and shares
     * the panel's content provider.
     */
    private void addNearbyTab(AppContext context, List<TabDefinition> defaultTabs, InputContentProvider contentProvider) {
        Station emptyStation = new Station();
        emptyStation.setType(98);
        nearbyTab = new NearbyLocationsScreen(context, null, emptyStation, contentProvider);
        defaultTabs.add(new TabDefinition("nearby", R.string.haf_history_title_nearby, R.drawable.haf_ic_nearby, nearbyTab));
    }

    /**
     * Same rules as the planner's map tab, but gated by STATIONTABLE_REQUEST_EXPANDING_MAP
     * (default false). The overview buttons are read from MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK.
     */
    @Override
    protected BasicMapScreen addMapTab(AppContext context, List<TabDefinition> tabs) {
        if (AppUtils.isTablet) {
            return null;
        }

        BasicMapScreen mapFragment = null;
        if (!AppSettings.getInstance().getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) {
            mapFragment = new BasicMapScreen("picker", context, null);
            mapFragment.setMapPickListener(new MapPickListener(this));
            mapFragment.setStandalone(false);
            mapFragment.setOverviewButtonsMask(MainConfig.getInstance().getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0));
        }
        tabs.add(new TabDefinition("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapFragment));
        return mapFragment;
    }

    /**
     * Stores the content provider and hands the pager to the superclass before adding tabs. Unlike
     * the planner panel, there is no stored-tab path, so tabs are always rebuilt from
     * configuration in the configured order.
     */
    public void setup(AppContext context, FragmentManager manager, InputContentProvider contentProvider) {
        this.historyProvider = contentProvider;

        super.setup(ensurePager(), manager);

        // setup list of default tabs from configuration
        List<TabDefinition> defaultTabs = new ArrayList<>();
        for (String tabSetting : AppSettings.getInstance().getStringArray("STATIONTABLE_HISTORY_TABS", "")) {
            switch (tabSetting) {
                case "LOCATION":
                    // Location history gets a select handler but no options handler, unlike the
                    // trip planner.
                    locationTab = addLocationsTab(context, defaultTabs, false, new HistoryLocationSelectHandler(context, contentProvider), false, null);
                    break;
                case "STATION":
                    stationTab = addStationsTab(context, defaultTabs, false, new HistoryLocationSelectHandler(context, contentProvider));
                    break;
                case "STATIONTABLE":
                    addStationTablesTab(context, defaultTabs, false);
                    break;
                case "RELATION":
                    // The RELATION key maps to the offline stations tab here.
                    addOfflineStationsTab(context, defaultTabs, false);
                    break;
                case "MAP":
                    mapScreen = addMapTab(context, defaultTabs);
                    // The filter bar starts with the map's selected products. When the map is
                    // skipped on tablets or replaced by the expanding map, the bar is left as
                    // configured.
                    if (mapScreen != null) {
                        productFilterBar.setSelectedProducts(mapScreen.getProductFilter().getSelectedProducts());
                    }
                    break;
                case "NEARBY":
                    addNearbyTab(context, defaultTabs, contentProvider);
                    break;
            }
        }
        setTabDefinitions(defaultTabs);
    }


    /**
     * Tracks "stationboard-tab-displayed" on a view configuration change, or when
     * TrackingParamsMapper approves the current tab. The event's type comes from the current tab
     * tag.
     */
    @Override
    public void onTabsChanged(boolean onViewConfigurationChanged) {
        if (onViewConfigurationChanged || TrackingParamsMapper.shouldTrackTab(getCurrentTabTag(), "STATIONTABLE_HISTORY_TABS")) {
            TrackingManager.trackEvent("stationboard-tab-displayed", new TrackingParam("type", TrackingParamsMapper.getTabType(getCurrentTabTag())));
        }
    }
}
