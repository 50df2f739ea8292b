/*
 * Handles clicks on a station table screen. Kind 0 opens a location search for choosing the
 * station. Any other kind tracks the press and opens either a direction search or the station
 * board options screen.
 */
package talnolor;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;

public final class ClickListener implements View.OnClickListener {

    public final StationTableFragment fragment;
    public final int kind;
    public ClickListener(StationTableFragment stationTableFragment, int kind) {
        this.kind = kind;
        this.fragment = stationTableFragment;
    }

    @Override
    public final void onClick(View view) {
        String locationName;

        switch (kind) {
            case 0:
                StationTableFragment stationTableFragment = fragment;
                int defaultMode = StationTableFragment.DEFAULT_MODE;
                LocationSearchFragment searchFragment = new LocationSearchFragment();
                LocationSearchConfiguration searchConfig = new LocationSearchConfiguration();
                AppSettings.instance.isMultiStationTableEnabled();
                // The hint text depends on whether multi-station tables are enabled in the app
                // settings.
                searchConfig.hint = stationTableFragment.getString(AppSettings.instance.isMultiStationTableEnabled() ? R.string.haf_hint_station_multi_departure : R.string.haf_hint_station);
                RequestOptions options = (RequestOptions) stationTableFragment.getRequestOptions().getRequestParams();
                Location location = options.start;
                // The current start location pre-fills the search text. It is not used when it is
                // absent or its type is 98, and the field then starts empty.
                if (location != null && location.getType() != 98) {
                    locationName = location.getName();
                } else {
                    locationName = null;
                }
                searchConfig.initialText = locationName;
                // This search is prepared under the key "stationBoardLocation" with 600, while the
                // direction search below uses "stationBoardDirection" with 700.
                LocationSearchArguments.prepare(searchFragment, searchConfig, "stationBoardLocation", 600);
                searchFragment.setTitle(stationTableFragment.getString(R.string.haf_hint_station));
                NavigationUtils.getNavigation(stationTableFragment).showViewAt(searchFragment, 7);
                return;
            default:
                StationTableFragment stationTableFragment1 = fragment;
                int defaultMode1 = StationTableFragment.DEFAULT_MODE;
                Webbug.trackEvent("stationboard-options-pressed");
                // When the ANAB_OPT_DIRECTION_ONLY setting is true (it defaults to false), the
                // options button opens a direction search instead of the options screen and
                // returns early.
                if (AppSettings.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                    LocationSearchFragment directionFragment = new LocationSearchFragment();
                    LocationSearchConfiguration directionConfig = new LocationSearchConfiguration();
                    directionConfig.hint = stationTableFragment1.requireContext().getString(R.string.haf_hint_station);
                    LocationSearchArguments.prepare(directionFragment, directionConfig, "stationBoardDirection", 700);
                    NavigationUtils.getNavigation(stationTableFragment1).showViewAt(directionFragment, 7);
                    return;
                }
                // Otherwise the options screen is created from the fragment's default request
                // state, with its other two arguments null.
                NavigationUtils.getNavigation(stationTableFragment1).showViewAt(StationBoardOptionsScreen.ScreenFactory.newInstance(stationTableFragment1.getDefaultRequestState(), null, null), 7);
        }

    }
}
