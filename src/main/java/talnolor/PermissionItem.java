/*
 * Holds what one row of a permission settings list shows: title, icon, description, string
 * resources for the on, foreground and off labels, and a LiveData permission state that starts as
 * REVOKED. The first constructor takes any permission id and keeps the default labels. The second
 * fixes the id to "permission-location", switches the foreground label to its own string and takes
 * custom on and off labels.
 */
package talnolor;

import android.graphics.drawable.Drawable;

import de.talnolor.spf.R;
import de.talnolor.utils.PermissionUtils;
import androidx.lifecycle.MutableLiveData;

public final class PermissionItem {
    public String description;
    public Drawable icon;
    public String title;
    public final String permissionId;
    public String[] permissionNames;
    public int onTextRes = R.string.haf_settings_permissions_on;
    public int foregroundTextRes = R.string.haf_settings_permissions_on;
    public int offTextRes = R.string.haf_settings_permissions_off;
    public MutableLiveData<PermissionUtils.PermissionGroupState> permissionState = new MutableLiveData<PermissionUtils.PermissionGroupState>(PermissionUtils.PermissionGroupState.REVOKED);
    public boolean granted;
    /** Set on the last item of a list, which shows no divider below it. */
    public boolean isLast;

    public PermissionItem(String title, Drawable icon,String description, String permissionId) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.permissionId = permissionId;
    }

    public PermissionItem(String title, Drawable icon,String description, int onTextRes, int offTextRes) {
        this.permissionId = "permission-location";
        this.foregroundTextRes =R.string.haf_settings_permissions_foreground;
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.onTextRes = onTextRes;

        this.offTextRes = offTextRes;
    }
}
