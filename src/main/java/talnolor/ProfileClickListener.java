package talnolor;

import android.view.View;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CurrentPositionResolver;

public final class ProfileClickListener implements View.OnClickListener {
    public final int actionId;
    public final StationTableFragment fragment;

    public ProfileClickListener(StationTableFragment fragment, int id) {
        this.actionId = id;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.actionId) {
            // Action 0 cancels any running position lookup before starting a new one, so only one
            // resolver is ever active.
            case 0: {
                StationTableFragment fragment = this.fragment;

                if (fragment.currentPositionResolver != null) {
                    fragment.currentPositionResolver.cancel();
                }

                fragment.currentPositionResolver = new CurrentPositionResolver(fragment.requireActivity(), fragment.getPermissionsRequest(),
                        null,
                        new StationTableFragment.NearbyLocationListener(fragment.locationSearchHelper, fragment.nearbyButton, fragment.requireContext().getApplicationContext()),
                        0)
                        .setShowWaitDialog(false)
                        .setShowErrorDialog(true);
                fragment.currentPositionResolver.startOnNewThread();
                // The nearby button stays disabled while the lookup runs.
                fragment.nearbyButton.setEnabled(false);
                break;
            }
            case 1: {
                RequestConfigModel config = fragment.config;
                // Replaces the options with ones keeping only location, time and mode.
                RequestParams params = (RequestOptions) config.params;
                config.update(new RequestOptions(
                        params.location,
                        params.time,
                        params.mode));
            }
            break;
            // Any other action id opens the app's system permission settings.
            default: AppUtils.openSystemPermissionSettingsForApp(fragment.requireContext());
        }
    }
}
