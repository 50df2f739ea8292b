/*
 * A home-screen card with start and target fields, a current-position button and an optional
 * search button. Tapping a field builds a fresh connection request, registers a result callback
 * under a fixed tag and opens a location search screen. The position button opens the planner
 * straight away with such a request, first showing a permission snackbar when location access is
 * missing. The search button opens the planner without setting a request. Every click path uses
 * navigator and the field taps also use resultHolder, so both public fields must be set before the
 * card is clicked.
 */
package de.talnolor.home.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.material.SnackbarUtils;

import talnolor.AppSettings;
import androidx.fragment.app.FragmentActivity;
import talnolor.ConnectionRequest;
import talnolor.ConnectionRequestHolder;
import talnolor.DispatchingClickListener;
import talnolor.HomeFragment;
import talnolor.LocationSearchConfiguration;
import talnolor.LocationSearchFragment;
import talnolor.LocationSearchArguments;
import talnolor.PlannerHost;
import talnolor.SearchResultCallback;
import talnolor.Navigation;
public class HomeModuleSimpleSearchView extends HomeModuleView implements View.OnClickListener,
        OnlineOfflineSearchButton.OnSearchListener {
    public static final int DEFAULT_STATE = 0;

    public Navigation navigator;

    public HomeFragment resultHolder;

    public TextView startInput;
    public TextView targetInput;
    public ImageButton currentPositionButton;
    /**
     * Read once in the constructor, with a default of true when the setting is absent. It decides
     * whether the position button is shown and whether buildRequest fills in the start.
     */
    public boolean currentPositionAsStart;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    public LocationPermissionChecker permissionChecker = new LocationPermissionChecker(getContext());

    public HomeModuleSimpleSearchView(FragmentActivity context) {
        super(context, null, 0);
        currentPositionAsStart = AppSettings.instance.getBoolean("REQUEST_START_CURRENT_POS", true);
        inflateLayout(R.layout.haf_view_home_module_simple_search);

        startInput = contentView.findViewById(de.talnolor.spf.R.id.input_start);
        targetInput = contentView.findViewById(de.talnolor.spf.R.id.input_target);
        currentPositionButton = contentView.findViewById(de.talnolor.spf.R.id.button_current_position);
        OnlineOfflineSearchButton searchButton = contentView.findViewById(de.talnolor.spf.R.id.button_search);

        startInput.setOnClickListener(this);
        targetInput.setOnClickListener(this);
        // The button is only hidden; it still gets the click listener below.
        if (!currentPositionAsStart) {
            currentPositionButton.setVisibility(GONE);
        }
        currentPositionButton.setOnClickListener(this);
        // The layout may lack a search button, in which case no search listener is attached.
        if (searchButton != null) {
            searchButton.setOnSearchListener(this);
        }
    }

    @Override
    public final void onSearch(boolean isOfflineMode) {
        trackModuleClick();
        new PlannerHost.Builder().show(navigator);
    }

    public final ConnectionRequest buildRequest(boolean hasLocationPermission) {
        // The new request starts from the one held by ConnectionRequestHolder, then has its vias,
        // places and time cleared so that no earlier search leaks in.
        ConnectionRequest request =
                new ConnectionRequest(ConnectionRequestHolder.getConnectionRequest(), 0);
        request.clearVias();
        request.target = null;
        request.start = null;
        request.setRequestTime(null, false);
        request.resetToDefaults();
        // The time is cleared again after resetToDefaults, so whatever the reset sets, the request
        // leaves here without a time.
        request.requestTime = null;

        // With the setting on and permission granted, the start is the device position; in every
        // other case it stays null.
        if (currentPositionAsStart && hasLocationPermission) {
            request.start = LocationUtils.createCurrentPosition(getContext());
        }
        return request;
    }

    public final void showLocationSearch(boolean forTarget) {
        ConnectionRequest request = buildRequest(permissionChecker.areAllPermissionsGranted());
        LocationSearchFragment searchFragment = new LocationSearchFragment();
        LocationSearchConfiguration configuration = new LocationSearchConfiguration();
        configuration.showCurrentPosition = true;
        configuration.hint = getContext().getString(forTarget ? de.talnolor.spf.R.string.haf_hint_target : de.talnolor.spf.R.string.haf_hint_start);
        final String resultTag = "homeScreenSimpleSearch";
        // Both fields share one result tag; only the hint, the title and the code (200 for target,
        // 100 for start) differ.
        LocationSearchArguments.prepare(searchFragment, configuration, resultTag, forTarget ? 200 : 100);
        // The listener is registered before navigating so it is already in place when the search
        // screen delivers its result; the callback keeps this view and the prepared request.
        FragmentResultManager.INSTANCE.registerListener(resultTag, resultHolder, new SearchResultCallback(this, request));
        searchFragment.setTitle(getContext().getString(forTarget ? de.talnolor.spf.R.string.haf_hint_target : de.talnolor.spf.R.string.haf_hint_start));
        navigator.showViewAt(searchFragment, 7);
    }

    @Override
    public final void onClick(View v) {
        // Only the three module views count as a module click.
        if (v == startInput || v == targetInput || v == currentPositionButton) {
            trackModuleClick();
        }
        if (v == startInput) {
            showLocationSearch(false);
        } else if (v == targetInput) {
            showLocationSearch(true);
        } else if (v == currentPositionButton) {
            // Without permission the request has a null start. The snackbar offers an action, and
            // the planner is still opened with that request.
            ConnectionRequest request = buildRequest(permissionChecker.areAllPermissionsGranted());
            if (!permissionChecker.areAllPermissionsGranted()) {
                Snackbar snackbar = SnackbarUtils.createSnackbar(contentView,
                        de.talnolor.spf.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                snackbar.setAction(de.talnolor.spf.R.string.haf_permission_location_snackbar_action, new DispatchingClickListener(2, this));
                snackbar.show();
            }
            PlannerHost.Builder plannerNavigator = new PlannerHost.Builder();
            plannerNavigator.setRequest(request);
            plannerNavigator.setConfigurationMode(200);
            plannerNavigator.show(navigator);
        }
    }
}
