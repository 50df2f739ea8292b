package talnolor;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyPoiView;

import java.util.List;

/**
 * Receives the POIs found around the position of a {@link HomeModuleNearbyPoiView}.
 */
public final class NearbyPoiCallback implements LocationsCallback {
    public final HomeModuleNearbyPoiView view;

    public NearbyPoiCallback(HomeModuleNearbyPoiView view) {
        this.view = view;
    }

    /**
     * The list is stored either way; while the module is not paused the pager shows it at once,
     * starting again at its first page (as on resume).
     */
    @Override
    public void setLocations(List<Location> locations) {
        HomeModuleNearbyPoiView view = this.view;
        view.locations = locations;
        if (view.autoRefresh) {
            view.resultAdapter.setLocations(locations, view.clickListener);
            view.resetPage(true);
        }
    }

    @Override
    public void onFinished() {
        view.setLoadingState(false, false);
    }

    @Override
    public void onError(ErrorCode errorCode) {
        view.setLoadingState(false, true);
    }

    @Override
    public void onCancel() {
        view.setLoadingState(false, false);
    }
}
