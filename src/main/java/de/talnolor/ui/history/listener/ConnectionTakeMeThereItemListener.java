/*
 * Starts a connection request to the location of a clicked take-me-there candidate. An app setting
 * read in the constructor fixes which handler runs. One handler always starts from the current
 * position. The other first checks location permission and the location service, and when either
 * is missing it opens a location search so the user can pick the start. The search result comes
 * back through LocationSearchResultListener, which TakeMeThereStateObserver registers under
 * TAKE_ME_THERE_KEY once the owner is created, and it feeds the same startRequest that both
 * handlers use.
 */
package de.talnolor.ui.history.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.spf.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ParcelUtilsKt;

import talnolor.AnalyticsTracker;
import talnolor.AppSettings;
import talnolor.LocationSearchArguments;
import talnolor.ConnectionRequest;
import talnolor.TalnolorDateTime;
import androidx.lifecycle.LifecycleOwner;
import talnolor.LocationSearchConfiguration;
import talnolor.LocationSearchFragment;
import talnolor.RequestStarter;
import talnolor.ResultListener;
import talnolor.Navigation;
/**
 * Handles clicks on take-me-there items by starting a connection request from the current position to the selected location,
 * or, if the current position is not available, by letting the user choose a start location first.
 */
public final class ConnectionTakeMeThereItemListener implements TakeMeThereView.ItemListener {

    public final Context context;
    public final Navigation flowController;
    public final AnalyticsTracker analyticsTracker;
    public final int requestCode;
    public final CandidateHandler handler;
    /**
     * The search arguments and the result listener registration both use this key, which is how
     * the search result finds its way back here.
     */
    public static final String TAKE_ME_THERE_KEY = "takeMeThereLocationStarter";

    public ConnectionTakeMeThereItemListener(Context context, Navigation flowController, LifecycleOwner owner, int requestCode) {
        this.context = context;
        this.flowController = flowController;
        this.requestCode = requestCode;

        // The lifecycle observer is added only on this branch, so the result listener exists only
        // for the permission-aware path.
        if (AppSettings.instance.getBoolean("TAKEMETHERE_ENTER_START_ON_MISSING_PERMISSION", true)) {
            handler = new PermissionAwareHandler();
            owner.getLifecycle().addObserver(new TakeMeThereStateObserver(this, owner));
        } else {
            handler = new CurrentPositionHandler();
        }
        analyticsTracker = new AnalyticsTracker(context);
    }

    public final void startRequest(Location A, Location B) {
        TalnolorDateTime dateTime = null;

        // The setting defaults to true, in which case dateTime stays null when the request is
        // built.
        if (!AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            // now mode is disabled, set date time to current date
            dateTime = new TalnolorDateTime();
        }

        ConnectionRequest request = new ConnectionRequest(A, B, dateTime);
        RequestStarter.start(flowController, request, requestCode);
    }

    @Override
    public final void onItemClick(View view, SmartLocationCandidate candidate) {
        // The candidate is tracked after the handler runs, including when the handler only opened
        // the location search and started no request.
        handler.onCandidateSelected(candidate);
        analyticsTracker.trackCandidate(candidate);
    }

    public interface CandidateHandler {
        void onCandidateSelected(SmartLocationCandidate candidate);
    }

    public final class PermissionAwareHandler implements CandidateHandler {
        @Override
        public final void onCandidateSelected(SmartLocationCandidate candidate) {
            // A missing permission or a disabled location service each send the user to the
            // start-location search; the current position is used only when both are available.
            if (!new LocationPermissionChecker(context).areAllPermissionsGranted()
                    || !LocationServiceFactory.getLocationService(context).isLocationServiceEnabled()) {
                // current position is not available, let the user choose the start location
                if (candidate.getLocation() != null) {
                    // The destination is carried into the search as a serialized string; the
                    // result listener rebuilds its destination with Location.deserialize.
                    String currentSelection = candidate.getLocation().serialize();
                    LocationSearchFragment fragment = new LocationSearchFragment();
                    LocationSearchConfiguration configuration = new LocationSearchConfiguration();

                    configuration.hint = context.getString(R.string.haf_hint_start);
                    configuration.showCurrentPosition = true;
                    // The search opens with the start hint as its prompt and with the current
                    // position offered and preselected.
                    configuration.preselectCurrentPosition = true;

                    LocationSearchArguments.prepare(fragment, configuration, TAKE_ME_THERE_KEY, currentSelection);

                    flowController.showViewAt(fragment, 7);
                }
                // A candidate without a location is ignored here: nothing opens and no request
                // starts.
                return;
            }

            Location myLocation = LocationUtils.createCurrentPosition(context);
            startRequest(myLocation, candidate.getLocation());
        }
    }

    public final class CurrentPositionHandler implements CandidateHandler {
        @Override
        public final void onCandidateSelected(SmartLocationCandidate candidate) {
            Location myLocation = LocationUtils.createCurrentPosition(context);
            startRequest(myLocation, candidate.getLocation());
        }
    }

    // registered once the lifecycle has reached CREATED, see TakeMeThereStateObserver
    public final class LocationSearchResultListener implements ResultListener {
        @Override
        public final void onResult(Bundle result, String requestKey) {
            // A canceled search ends here without a request.
            if (result.getBoolean("LocationSearch.Canceled")) {
                return;
            }

            Location A = ParcelUtilsKt.getLocation(result, "LocationSearch.ResultLocation");
            Location B = Location.deserialize(result.getString("LocationSearch.ResultId"));

            // A result without a start location starts nothing.
            if (A != null) {
                startRequest(A, B);
            }
        }
    }

}
