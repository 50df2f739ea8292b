/*
 * Click listener that opens the system permission settings for this app, using the clicked view's
 * context.
 */
package talnolor;

import android.view.View;

import de.talnolor.utils.AppUtils;

public final class PermissionSettingsClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AppUtils.openSystemPermissionSettingsForApp(view.getContext());
    }
}
