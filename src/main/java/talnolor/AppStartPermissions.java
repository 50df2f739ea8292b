/*
 * Builds, once at construction, the list of permission names checked at app start, and maps each
 * one to its current grant state on request. The constructor reads a configured string array from
 * AppSettings and puts POST_NOTIFICATIONS first when push is enabled on API 33 or later. It drops
 * null or empty entries and stores the result as a fixed array. checkManagedPermissions then looks
 * up every stored name through AppUtils.hasPermission.
 */
package talnolor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

public final class AppStartPermissions implements ManagedPermissions {
    public final Context context;

    public final String[] permissions;

    public AppStartPermissions(AppCompatActivity context) {
        this.context = context;
        final String[] configuredPermissions = AppSettings.instance.getStringArray("CHECKED_PERMISSIONS_ON_APP_START", "android.permission.ACCESS_FINE_LOCATION");

        // Sized to the configured count, but the optional notification entry can add one more
        // element.
        final List<String> permissionList = new ArrayList<>(configuredPermissions.length);

        // the notification permission is checked on API 33+ when push is available
        if (PushHelper.isPushEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add("android.permission.POST_NOTIFICATIONS");
        }

        // add rest of configured permissions
        for (String permission : configuredPermissions) {
            // TextUtils.isEmpty treats null and empty alike. For example, the array {"",
            // "android.permission.CAMERA"} yields only the camera entry, plus notifications when
            // that was added above.
            if (!TextUtils.isEmpty(permission)) {
                permissionList.add(permission);
            }
        }

        // The array does not change after construction, and getManagedPermissions returns this
        // same instance rather than a copy.
        this.permissions = permissionList.toArray(new String[permissionList.size()]);
    }

    @Override
    public final PermissionCheckResultMap checkManagedPermissions() {

        final PermissionCheckResultMap map = new PermissionCheckResultMap(this.permissions.length);

        for (final String permission : this.permissions) {
            // Each name is queried anew on every call; no result is cached between calls.
            map.put(permission, AppUtils.hasPermission(context, permission));
        }
        return map;
    }

    @Override
    public final String[] getManagedPermissions() {
        return this.permissions;
    }

    @Override
    public final boolean areAllPermissionsGranted() {
        throw null;
    }
}
