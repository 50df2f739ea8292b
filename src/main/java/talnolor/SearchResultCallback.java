/*
 * Handles the location-search result bundle for a home search view. Unless the search was
 * canceled, it stores the returned location as the request's start or target according to the
 * result id. It then opens the planner with the updated request through the view's navigator.
 */
package talnolor;

import android.os.Bundle;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.utils.ParcelUtilsKt;

public final class SearchResultCallback implements ResultListener {
    public final HomeModuleSimpleSearchView view;
    public final ConnectionRequest model;

    public SearchResultCallback(HomeModuleSimpleSearchView view, ConnectionRequest model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public final void onResult(Bundle bundle, String requestKey) {
        HomeModuleSimpleSearchView view = this.view;
        ConnectionRequest model = this.model;
        // Calling getClass on a null reference throws NullPointerException, so this acts as a null
        // check on view.
        view.getClass();
        if (!bundle.getBoolean("LocationSearch.Canceled")) {
            Location location = ParcelUtilsKt.getLocation(bundle, "LocationSearch.ResultLocation");
            // If the bundle has no id, the default 100 makes the location the start.
            int resultId = bundle.getInt("LocationSearch.ResultId", 100);
            boolean isTarget = false;
            // Id 100 sets start and 200 sets target; any other id changes neither field but still
            // opens the planner, with mode 200.
            if (resultId != 100) {
                if (resultId == 200) {
                    model.target = location;
                    isTarget = true;
                }
            } else {
                model.start = location;
            }
            PlannerHost.Builder builder = new PlannerHost.Builder();
            builder.setRequest(model);
            // The mode is the opposite of the id: setting the target gives mode 100, while setting
            // the start, or an unknown id, gives mode 200.
            builder.setConfigurationMode(isTarget ? 100 : 200);
            builder.show(view.navigator);
        }
    }
}
