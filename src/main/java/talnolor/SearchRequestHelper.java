/*
 * Puts a connection request into ConnectionRequestHolder and opens or updates the planner with
 * matching search settings. Mode n chooses what happens: any n other than 2 resets the time and
 * time mode from the holder's current request, and any n other than 3 turns automatic searching
 * on. So n=2 keeps its own time and searches, n=3 resets the time without searching, and other
 * values reset the time and search.
 */
package talnolor;

import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;
import talnolor.Navigation;
import talnolor.BaseFragment;

public final class SearchRequestHelper
{
    public static void applySearchOptions(final Navigation viewNavigator, final ConnectionRequest connectionRequest, final int n) {
        boolean autoSearch = false;
        if (n != 2) {
            final RequestParams defaults = ConnectionRequestHolder.getConnectionRequest();
            connectionRequest.setTime(defaults.time, false);
            connectionRequest.timeMode = defaults.timeMode;
        }
        if (n != 3) {
            autoSearch = true;
        }
        final boolean offlineMode = AppPreferences.getInstance().isOfflineMode();
        final BaseFragment currentView = viewNavigator.getCurrentView();
        ConnectionRequest connectionRequest2 = connectionRequest;
        // Without stored request options only the locations and vias are taken over into the default request
        if (!MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) && currentView instanceof PlannerHost) {
            // Copies the products, options and vias of the given request onto the holder's
            // request, which then replaces it.
            final ConnectionRequest connectionRequest3 = ConnectionRequestHolder.getConnectionRequest();
            connectionRequest3.products = connectionRequest.products;
            connectionRequest3.options = connectionRequest.options;
            connectionRequest3.setVias(connectionRequest.vias);
            connectionRequest2 = connectionRequest3;
        }
        ConnectionRequestHolder.setConnectionRequest(connectionRequest2);
        final PlannerHost.Builder plannerNavigator = new PlannerHost.Builder();
        plannerNavigator.configuration.setAutoSearch(autoSearch);
        plannerNavigator.configuration.setOfflineMode(offlineMode);
        // A planner already on screen receives the new configuration; otherwise a new planner is
        // shown through the navigator.
        if (currentView instanceof PlannerHost) {
            ((PlannerHost)currentView).setConfiguration(plannerNavigator.configuration);
        }
        else {
            plannerNavigator.show(viewNavigator);
        }
    }
}
