/*
 * Click handler for a station table fragment. The action id picks one of three actions: resolve
 * the current position for the nearby search, reset the request options, or open the app's
 * permission settings.
 */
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
            case 0: {
                StationTableFragment fragment = this.fragment;

                // Any running resolver is cancelled first, so the old request does not keep
                // running alongside the new one.
                if (fragment.getCurrentPositionResolver() != null) {
                    fragment.getCurrentPositionResolver().cancel();
                }

                fragment.setCurrentPositionResolver(new CurrentPositionResolver(fragment.requireActivity(), fragment.getPermissionsRequest(),
                        null,
                        new StationTableFragment.NearbyLocationListener(fragment.getLocationSearchHelper(), fragment.getNearbyButton(), fragment.requireContext().getApplicationContext()),
                        0)
                        .setShowWaitDialog(false)
                        .setShowErrorDialog(true));
                // The resolver runs on its own thread, with error dialogs and no wait dialog; the
                // nearby button is disabled right after starting.
                fragment.getCurrentPositionResolver().startOnNewThread();
                fragment.getNearbyButton().setEnabled(false);
                break;
            }
            case 1: {
                DepartureRequestOptions config = fragment.getRequestOptions();
                RequestParams params = config.getRequestParams();
                // Replaces the request parameters with a new options object that carries over only
                // start, request time and the departure flag.
                config.setRequestParams(new RequestOptions(
                        params.start,
                        params.requestTime,
                        params.isDeparture));
            }
            break;
            // Any id other than 0 or 1 opens the system permission settings.
            default: AppUtils.openSystemPermissionSettingsForApp(fragment.requireContext());
        }
    }
}
