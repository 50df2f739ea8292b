/*
 * Supplies the app and device facts an info screen displays, whether that system section should be
 * shown at all, and an action that opens the legal notice. Every getter reads its value anew on
 * each call, mostly by passing the held context to DeviceInfo, and this class keeps no cached
 * copy.
 */
package de.talnolor.ui.viewmodel;

import android.os.Build;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.legal.LegalNotice;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.DeviceInfo;

@KeepViewModel
public class AppInfoViewModel {
    private AppContext contextHost;

    public AppInfoViewModel(AppContext contextHost) {
        this.contextHost = contextHost;
    }

    public boolean isSystemInfoVisible() {
        // Defaults to true, so system info stays visible unless the setting has been stored as
        // false.
        return AppSettings.getInstance().getBoolean("SETTINGS_SHOW_SYSTEM_INFO", true);
    }

    public String getAppName() {
        return contextHost.getContext().getString(R.string.haf_app_name);
    }

    public String getCopyrightString() {
        return DeviceInfo.getCopyrightString(contextHost.getContext());
    }

    public String getAppVersion() {
        return AppUtils.getAppVersion(true);
    }

    public String getModel() {
        return DeviceInfo.getModel();
    }

    public String getSystemVersion() {
        // SDK_INT is the numeric API level, so this yields a number such as "23" rather than a
        // release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getPlayServicesVersion() {
        return DeviceInfo.getPlayServicesVersion(contextHost.getContext());
    }

    public String getLanguage() {
        return DeviceInfo.getLanguage(contextHost.getContext());
    }

    public String getLocale() {
        return DeviceInfo.getLocale(contextHost.getContext());
    }

    public String getTimezone() {
        return DeviceInfo.getTimezone();
    }

    public void showLegalNotice() {
        LegalNotice.show(contextHost.getContext());
    }
}
