/*
 * Sends the outcome of a nearby location search into a HomeModuleNearbyDeparturesView by writing
 * to its fields. Both errors and cancellation end up as the view's empty message.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.spf.R;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.List;
import talnolor.ErrorCode;

public final class NearbyLocationsCallback implements LocationsCallback {
    public final HomeModuleNearbyDeparturesView view;

    public NearbyLocationsCallback(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    public final void onError(ErrorCode errorInfo) {
        HomeModuleNearbyDeparturesView view = this.view;
        view.emptyMessage = ErrorMessageFormatter.formatErrorForOutput(view.getContext(), errorInfo);
    }

    public final void onFinished() {
    }

    public final void setLocations(List<Location> list) {
        HomeModuleNearbyDeparturesView view = this.view;
        // With autoRefresh on, the list is applied at once, and the empty message is updated when
        // updateLocations returns false. With it off, only forceRefresh is cleared. In both cases
        // the list is stored on the view.
        if (view.autoRefresh) {
            if (!view.updateLocations(list)) {
                view.updateEmptyMessage();
            }
        } else {
            view.forceRefresh = false;
        }
        view.locations = list;
    }

    public final void onCancel() {
        HomeModuleNearbyDeparturesView view = this.view;
        view.emptyMessage = view.getContext().getString(R.string.haf_search_cancelled);
    }
}
