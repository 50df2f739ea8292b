/*
 * Resolves every location of a request before the request is searched. start (or run) checks that
 * the request has the inputs it needs, turns it into a map of keyed locations and walks the keys
 * one at a time through resolveNext. Each location is kept as it is, looked up by a search task,
 * or replaced by the current position. The outcome comes back through onLocationFound or
 * ResolveCallback, which store the found location under the current key and move to the next one.
 * When the keys run out, the resolved map is written back into the request and the listener gets
 * onFinished; any failure ends the walk with onError.
 */
package talnolor;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import de.talnolor.app.AppPreferences;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.ParcelUtilsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import talnolor.Navigation;
import androidx.activity.result.ActivityResultLauncher;
import talnolor.ErrorCode;
import androidx.lifecycle.LifecycleOwner;

public class CurrentLocationResolver implements ErrorCallback, Runnable {
    public ComponentActivity activity;
    /**
     * Checked by start and resolveNext. Once it is true, start reports CANCELED, while resolveNext
     * stops the walk without telling the listener.
     */
    public boolean cancelled = false;
    public final NavigationStackAction containerId;
    public Location currentLocation;
    /**
     * Key of the location being resolved. Results that arrive later are stored under this key, so
     * only one resolution can be in progress at a time.
     */
    public String currentKey;
    public final LifecycleOwner owner;
    public Navigation navigator;
    public RequestParams activeRequest;
    /**
     * Set only by start, so start must run before resolveNext or onLocationFound.
     */
    public Map<String, Location> locationsByKey;
    public Iterator<String> pendingKeys;
    public CurrentPositionResolver positionResolver;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public ResolveListener listener;

    public CurrentLocationResolver(ComponentActivity baseActivity, LifecycleOwner lifecycleOwner, Navigation viewNavigator, ActivityResultLauncher<String[]> requestPermissionLauncher, RequestParams requestParams, ResolveListener resolveListener, NavigationStackAction destinationRef) {
        this.activity = baseActivity;
        this.owner = lifecycleOwner;
        this.navigator = viewNavigator;
        this.permissionLauncher = requestPermissionLauncher;
        this.containerId = destinationRef;
        this.listener = resolveListener;
        this.activeRequest = requestParams;
    }

    public void finish() {
        this.listener.onFinished(this.activeRequest);
    }

    /**
     * Takes the next key and picks one of three paths for its location. In offline mode any type
     * but 1 is searched. Online, a location of type 98 is replaced by the current position. Any
     * other location is searched if isToRefine is set, or else is taken as it is through
     * onLocationFound with code 0. Example: an online location that is not type 98 and not to
     * refine is passed straight to onLocationFound, which stores it and calls back into
     * resolveNext.
     */
    public final void resolveNext() {
        if (this.pendingKeys.hasNext()) {
            this.currentKey = this.pendingKeys.next();
            this.currentLocation = this.locationsByKey.get(this.currentKey);
            if (!this.cancelled) {
                // in offline mode every location except a station has to be searched
                boolean mustSearch = AppPreferences.getInstance().isOfflineMode() && this.currentLocation.getType() != 1;
                if (mustSearch || this.currentLocation.getType() != 98) {
                    if (this.currentLocation.isToRefine() || mustSearch) {
                        SearchRequestParams locationRequest = new SearchRequestParams();
                        locationRequest.location = this.currentLocation;
                        SearchRequestTask locationSearchService = new SearchRequestTask(RequestFactory.create(this.activity), locationRequest);
                        locationSearchService.setCallback(new ResolveCallback());
                        locationSearchService.search();
                        return;
                    }
                    onLocationFound(this.currentLocation, 0);
                    return;
                }
                // The position resolver calls back into onLocationFound on this object.
                // onLocationFound turns a null result with code 100 into CURRENT_POSITION_UNKNOWN.
                this.positionResolver = new CurrentPositionResolver(this.activity, this.permissionLauncher, new PermissionDialogFactory(this.activity), this, 100).setShowWaitDialog(false).setShowErrorDialog(false).setHandleLocationServiceError(true);
                this.positionResolver.startOnNewThread();
                return;
            }
            // A cancelled walk stops here without calling onError or onFinished.
            return;
        }
        // All keys are done, so the possibly replaced locations are copied back into the request
        // before the listener is told.
        this.activeRequest.restoreLocations(this.locationsByKey);
        finish();
    }

    public void start() {
        if (this.cancelled) {
            this.listener.onError(this.activeRequest, SearchError.CANCELED, null);
            return;
        }
        // A request without the locations it is searched with is refused with the input it misses:
        // a connection its start and target, a departure board its station. A connection request
        // with the context or storage id of a connection to rebuild (vnParameter, storageId) is
        // searched without them: its search takes the missing ones from the rebuilt connection.
        SearchError incomplete = null;
        if (this.activeRequest instanceof ConnectionRequest && ((ConnectionRequest) this.activeRequest).vnParameter == null
                && ((ConnectionRequest) this.activeRequest).storageId == null) {
            boolean noTarget = ((ConnectionRequest) this.activeRequest).target == null;
            if (this.activeRequest.start == null) {
                incomplete = noTarget ? SearchError.INPUT_INCOMPLETE_START_TARGET : SearchError.INPUT_INCOMPLETE_START;
            } else if (noTarget) {
                incomplete = SearchError.INPUT_INCOMPLETE_TARGET;
            }
        } else if (this.activeRequest instanceof RequestOptions && this.activeRequest.start == null) {
            incomplete = SearchError.INPUT_INCOMPLETE_STATION;
        }
        if (incomplete != null) {
            this.listener.onError(this.activeRequest, incomplete, null);
            return;
        }
        // onLocationFound only puts values under keys that are already in the map. It replaces
        // values and adds no keys while this key iterator is walking the map.
        this.locationsByKey = this.activeRequest.toParameterMap(0);
        this.pendingKeys = this.locationsByKey.keySet().iterator();
        resolveNext();
    }

    @Override
    public final void onLocationFound(Location location, int i) {
        if (location != null) {
            this.locationsByKey.put(this.currentKey, location);
            History.add(location);
            resolveNext();
            return;
        }
        this.listener.onError(this.activeRequest, i == 100 ? SearchError.CURRENT_POSITION_UNKNOWN : SearchError.LOCATION_UNKNOWN, this.locationsByKey.get(this.currentKey));
    }

    @Override
    public final void run() {
        start();
    }

    /**
     * Gets the request either when it is finished or when it fails. A failure carries the error
     * and the location it failed on; that location is null when start refuses the request.
     */
    public interface ResolveListener {
        void onError(RequestParams requestParams, SearchError searchError, Location location);

        void onFinished(RequestParams requestParams);
    }

    /**
     * Receives the search task's results for currentLocation and turns them into the resolver's
     * next step or an error.
     */
    public final class ResolveCallback implements LocationsCallback {
        public final CurrentLocationResolver getOuter() {
            return CurrentLocationResolver.this;
        }

        @Override
        public final void onError(ErrorCode errorInfo) {
            CurrentLocationResolver.this.listener.onError(CurrentLocationResolver.this.activeRequest, SearchError.LOCATION_UNKNOWN, CurrentLocationResolver.this.currentLocation);
        }

        @Override
        public final void setLocations(List<Location> list) {
            // No match is an error and one match is taken as it is. With several matches the user
            // picks one from a list fragment, and the pick comes back through the
            // "requestValidator" result key.
            if (list.size() == 0) {
                CurrentLocationResolver.this.listener.onError(CurrentLocationResolver.this.activeRequest, SearchError.LOCATION_UNKNOWN, CurrentLocationResolver.this.currentLocation);
            } else if (list.size() == 1) {
                CurrentLocationResolver.this.onLocationFound(list.get(0), 0);
            } else {
                LocationListFragment fragment = new LocationListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LocationSearch.LocationResult", new LocationSearchCallback("requestValidator", 200));
                ParcelUtilsKt.putLocationList(bundle, "LocationVerify.resultList", list);
                fragment.setArguments(bundle);
                // The listener is registered under the same key that the LocationSearchCallback in
                // the bundle carries, so the user's choice is sent back to this resolver.
                FragmentResultManager.INSTANCE.registerListener("requestValidator", CurrentLocationResolver.this.owner, new ResultDispatcher(0, this));
                CurrentLocationResolver.this.navigator.showView(fragment, CurrentLocationResolver.this.containerId, 7);
            }
        }

        @Override
        public final void onCancel() {
            CurrentLocationResolver.this.listener.onError(CurrentLocationResolver.this.activeRequest, SearchError.CANCELED, CurrentLocationResolver.this.currentLocation);
        }

        @Override
        public final void onFinished() {
        }
    }
}
