/*
 * Reports the grant state of the one permission it manages, the camera permission. The result is a
 * PermissionCheckResultMap built fresh on each check from AppUtils.hasPermission.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public final class ManagedPermissionChecker implements ManagedPermissions {
    public final Context context;
    public final String[] managedPermissions = new String[]{"android.permission.CAMERA"};

    public ManagedPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public final String[] getManagedPermissions() {
        // Returns the field itself rather than a copy, so a caller that changes the array changes
        // what later calls return.
        return this.managedPermissions;
    }

    @Override
    public final PermissionCheckResultMap checkManagedPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(1);
        result.put("android.permission.CAMERA", Boolean.valueOf(AppUtils.hasPermission(this.context, "android.permission.CAMERA")));
        return result;
    }

    @Override
    public final boolean areAllPermissionsGranted() {
        // Always throws a NullPointerException
        throw null;
    }
}
