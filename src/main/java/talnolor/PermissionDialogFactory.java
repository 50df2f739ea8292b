package talnolor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import de.talnolor.utils.AppUtils;

import kotlinx.coroutines.CompletableDeferred;

public class PermissionDialogFactory implements PermissionRationaleShower {
    public Context context;

    public PermissionDialogFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onPermissionResult(PermissionCheckResultMap permissionCheckResultMap, MultiCallback multiCallback) {
        // With fine location granted no rationale is needed: the request goes on at once.
        if (hasFineLocationPermission(permissionCheckResultMap)) {
            ((CompletableDeferred<Boolean>) multiCallback.target).complete(Boolean.TRUE);
            return;
        }
        // Otherwise the rationale dialog is posted to the UI thread; it goes on when dismissed.
        AppUtils.runOnUiThread(new LocationPermissionDialog(this, multiCallback));
    }

    /**
     * Checks the fine location permission, if the context is an activity.
     *
     * @param permissionCheckResults The permission check results.
     * @return the result of the check, false if the context is no activity.
     */
    public final boolean hasFineLocationPermission(PermissionCheckResultMap permissionCheckResults) {
        // Ignores permissionCheckResults and queries the current permission through the activity.
        if (context instanceof Activity) {
            return ContextCompat.checkSelfPermission((Activity) context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }
}
