/*
 * Lists places near the device's current position. The constructor builds one
 * LocationServiceRequest with a recent-fix constraint, and each onResume calls refreshLocations,
 * which updates the UI and asks locationService for a position. When LocationCallback receives a
 * fix, it turns it into a Location, stores it in location and starts a SearchRequestTask whose
 * results go to LocationResultCallback. onPause cancels the pending location request and any
 * running search. onAttach must run before the first resume, because it creates locationService.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.positioning.request.RecentFixConstraint;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ParcelUtilsKt;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;

public class NearbyLocationsFragment extends BaseFragment {
    public static final int DEFAULT_FLAGS = 0;
    public RecyclerViewWithEmptyView resultList;
    public EmptyAdapterView emptyView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The adapter is created with the fragment rather than with the view, and it is set on the new
     * resultList in each onCreateView.
     */
    public final NearbyAdapter adapter = new NearbyAdapter();
    /**
     * This is assigned only when a fix arrives; onPause cancels it and sets it back to null.
     */
    public SearchRequestTask searchRequest;
    public LocationService locationService;
    public View permissionContainer;
    public Location location;
    /**
     * The field is final, so the same request is used for every refresh and every cancel, and
     * cancelRequest in onPause targets the request that refreshLocations issued.
     */
    public final LocationServiceRequest locationRequest;

    public NearbyLocationsFragment() {
        final LocationCallback locationCallback = new LocationCallback();
        final LocationServiceRequest gpsRequest = new LocationServiceRequest(locationCallback);
        this.locationRequest = gpsRequest;
        gpsRequest.addConstraint(RecentFixConstraint.INSTANCE);
    }

    public final void setLoading(final boolean loading) {
        // Posts a LoadingRunnable with mode 3 through AppUtils.runOnUiThread instead of changing
        // views directly; it is also called from the location callback.
        AppUtils.runOnUiThread(new LoadingRunnable(this, loading, 3));
    }

    public final void refreshLocations() {
        NearbyLocationsFragment fragment = this;
        AppUtils.runOnUiThread(new UiUpdateTask(3, this, false));
        // Loading is shown if a pull-to-refresh is in progress or the list is empty: for example,
        // with the refresh layout idle and 5 items loading is false, and with 0 items it is true.
        boolean loading = (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) || (fragment.adapter == null || fragment.adapter.getItemCount() == 0);
        this.setLoading(loading);
        // Uses the locationService created in onAttach; the answer is delivered to
        // LocationCallback.
        this.locationService.requestLocation(locationRequest);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Reads the starting location from the fragment arguments; requireArguments throws if the
        // fragment was created without arguments.
        location = ParcelUtilsKt.getLocation(this.requireArguments(), "ARG_LOCATION_KEY");
        adapter.listener = new SearchListener(22, this);
        this.defaultMenuActions = true;
        locationService = LocationServiceFactory.getLocationService(
                this.requireContext()
        );
    }

    @SuppressLint({"WrongViewCast"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a new view and reassigns every view field, so the fields always point
        // into the current view.
        View t = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_locations, container, false);
        emptyView = t.findViewById(de.talnolor.spf.R.id.view_nearby_locations_empty);
        emptyView.setProgressMode(false);
        resultList = t.findViewById(de.talnolor.spf.R.id.result_list);
        resultList.setHasFixedSize(true);
        resultList.setHideRecyclerViewWhenEmpty(false);
        // setHideRecyclerViewWhenEmpty(false) keeps the list from being hidden when it has no
        // items, and emptyView is registered as its empty view.
        resultList.setEmptyView(emptyView);
        resultList.setAdapter(adapter);
        refreshLayout = t.findViewById(de.talnolor.spf.R.id.swipe_refresh);
        // A swipe gesture runs a SwipeRefreshListener with mode 5 on this fragment.
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, 5));
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout);
        permissionContainer = t.findViewById(de.talnolor.spf.R.id.container_permission_message);
        // The settings button opens the app's system permission settings through
        // PermissionSettingsClickListener.
        View button = permissionContainer.findViewById(de.talnolor.spf.R.id.button_settings_permissions);
        if (button != null) {
            button.setOnClickListener(new PermissionSettingsClickListener(this.getContext()));
        }
        // The location history is observed with the view's lifecycle owner, so the observation
        // ends with the view rather than with the fragment; updates go to an ObserverDispatcher
        // with index 28.
        History.getLocationHistory().getLiveItems().observe(this.getViewLifecycleOwner(), new ObserverDispatcher(28, this));
        return t;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This cancels the request that refreshLocations issued from onResume.
        if (locationService != null && locationRequest != null) {
            locationService.cancelRequest(locationRequest);
        }
        if (searchRequest != null) {
            searchRequest.cancelSearch();
            // The field is cleared so the same task is not cancelled again on the next pause.
            searchRequest = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        final NearbyLocationsFragment fragment = this;
        fragment.refreshLocations();
    }

    public static final class PermissionSettingsClickListener implements View.OnClickListener {
        public final Context context;
        public PermissionSettingsClickListener(Context context) {
            this.context = context;
        }
        @Override
        public final void onClick(View v) {
            // Only the stored context is used; the clicked view is ignored.
            AppUtils.openSystemPermissionSettingsForApp(this.context);
        }
    }

    public final class LocationCallback implements ILocationServiceListener {
        public final NearbyLocationsFragment outer = NearbyLocationsFragment.this;

        LocationCallback() {}

        @Override
        public final void onError(ErrorType type) {
            // Errors are passed to the UI thread as a TaggedRunnable with tag 18, while onTimeout
            // does nothing.
            AppUtils.runOnUiThread(new TaggedRunnable(18, this, type));
        }

        @Override
        public final void onTimeout() {
        }

        @Override
        public final void onLocationFound(GeoPositioning pos) {
            NearbyLocationsFragment fragment = NearbyLocationsFragment.this;
            Location.Builder builder = new Location.Builder();
            builder.type = 98;
            builder.setCoordinates(pos.getLatitude(), pos.getLongitude());
            builder.wasCurrentPosition = true;
            builder.accuracyInMeters = LocationUtils.getAccuracyInMeters(pos);
            // The new location replaces the one read from the arguments in onAttach.
            fragment.location = builder.build();
            Integer accuracyInMeters = LocationUtils.getAccuracyInMeters(pos);
            // Loading is turned on here regardless of the list contents, because a search starts
            // right after.
            fragment.setLoading(true);

            SearchRequestParams request = new SearchRequestParams();
            // The request shares the Location object stored in the fragment, and it takes that
            // location's geo point and the accuracy read from the fix a second time.
            Location location = request.location = fragment.location;
            request.searchMode = 2;
            request.position = location.getGeoPoint();
            request.accuracy = accuracyInMeters;
            request.maxResults = -1;
            request.isBoundingBox = false;
            (fragment.searchRequest = new SearchRequestTask(RequestFactory.create(fragment.requireContext()), request))
                    .setCallback(new LocationResultCallback(fragment));
            // search is called only after setCallback, so the callback is in place before the task
            // runs.
            fragment.searchRequest.search();
        }
    }
}
