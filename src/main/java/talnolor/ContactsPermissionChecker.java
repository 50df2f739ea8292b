/*
 * Permission checker that manages only READ_CONTACTS and reports whether the given context holds
 * it.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public final class ContactsPermissionChecker implements ManagedPermissions {
    public final String[] managedPermissions = {"android.permission.READ_CONTACTS"};
    public final Context context;

    public ContactsPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public final PermissionCheckResultMap checkManagedPermissions() {
        // The check runs anew on each call; nothing is cached here.
        boolean hasPermission = AppUtils.hasPermission(this.context, "android.permission.READ_CONTACTS");
        PermissionCheckResultMap permissionCheckResultMap = new PermissionCheckResultMap(1);
        permissionCheckResultMap.put("android.permission.READ_CONTACTS", Boolean.valueOf(hasPermission));
        return permissionCheckResultMap;
    }

    @Override
    public final String[] getManagedPermissions() {
        // The array is returned as is, not copied.
        return this.managedPermissions;
    }

    @Override
    public final boolean areAllPermissionsGranted() {
        throw null;
    }
}
