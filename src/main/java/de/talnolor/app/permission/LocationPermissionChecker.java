/*
 * Reports whether the app holds fine location access, the only permission this checker manages.
 * Both check methods ask AppUtils.hasPermission, using the context given at construction.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

import talnolor.PermissionCheckResultMap;
import talnolor.ManagedPermissions;

public class LocationPermissionChecker implements ManagedPermissions {

    public static final String MANAGED_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    public final Context context;
    /**
     * Created once per instance and returned by getManagedPermissions without copying, so a caller
     * that changes the array changes what later calls see.
     */
    public final String[] managedPermissions = new String[]{MANAGED_PERMISSION};

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getManagedPermissions() {
        return managedPermissions;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(context, MANAGED_PERMISSION);
    }

    @Override
    public PermissionCheckResultMap checkManagedPermissions() {
        // Capacity 1 matches the single managed permission.
        PermissionCheckResultMap map = new PermissionCheckResultMap(1);
        map.put(MANAGED_PERMISSION, AppUtils.hasPermission(context, MANAGED_PERMISSION));
        return map;
    }

}
