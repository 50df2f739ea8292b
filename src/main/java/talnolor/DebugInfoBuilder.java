/*
 * Builds the list of title/value rows for an app info screen and checks the password that opens
 * the debug screen. Row data comes from the activity, the build, the platform services and extra
 * providers. The constructor fills items in a fixed order: version rows, an optional URL override
 * caution, model, SDK level, the services row, language, locale, timezone, then any additional
 * pairs. Only the services row carries an action, a LogScreenPasswordAction built with this
 * builder.
 */
package talnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Pair;

import de.talnolor.app.debug.DebugInfoActivity;
import de.talnolor.platform.PlatformKit;
import de.talnolor.spf.R;
import de.talnolor.utils.AppInfoFormatter;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class DebugInfoBuilder {
    public Activity activity;
    public int logMode;
    /**
     * Rows in display order; assigned only after the constructor has added every row.
     */
    public final ArrayList items;
    /** Fired when the licenses row is tapped; the info screen shows the licenses then. */
    public final androidx.lifecycle.MutableLiveData<de.talnolor.utils.livedata.Event<kotlin.Unit>> licensesEvent = new androidx.lifecycle.MutableLiveData<>();

    public DebugInfoBuilder(Activity activity) {
        this.logMode = 3;
        this.activity = activity;
        ArrayList list = new ArrayList();
        // In library mode two version rows are added, the first read through the activity;
        // otherwise only one.
        if (AppUtils.isLibrary()) {
            addRow(list, R.string.haf_settings_info_version, AppUtils.getCoatVersionName(this.activity));
            addRow(list, R.string.haf_settings_info_library_version, AppUtils.getAppVersionName(true));
        } else {
            addRow(list, R.string.haf_settings_info_version, AppUtils.getAppVersionName(true));
        }
        if (DebugPreferencesKt.isFlagSet("hci_url_override_enable")) {
            String string = this.activity.getString(R.string.haf_hci_url_override_caution);
            // The caution row has an empty title and no action.
            list.add(new InfoRow("", string, null));
        }
        addRow(list, R.string.haf_settings_info_model, AppInfoFormatter.getModelName());
        addRow(list, R.string.haf_settings_info_system_version, String.valueOf(Build.VERSION.SDK_INT));
        PlatformKit platformKit = PlatformKit.getInstance();
        String servicesVersionPrefix = platformKit.getServicesVersionPrefix(this.activity, true);
        String servicesVersion = platformKit.getServicesVersion(this.activity);
        Runnable runnable = new LogScreenPasswordAction(this);
        list.add(new InfoRow(servicesVersionPrefix, servicesVersion, runnable));
        addRow(list, R.string.haf_settings_info_language, AppInfoFormatter.getLanguage(this.activity));
        addRow(list, R.string.haf_settings_info_locale, AppInfoFormatter.getLocale(this.activity));
        addRow(list, R.string.haf_settings_info_timezone, AppInfoFormatter.getTimezone());
        Vector additionalInfo = AdditionalInfoProvider.getAdditionalInfo(this.activity);
        // A null result from the provider adds no rows; each pair becomes a row with first as
        // title and second as value.
        if (additionalInfo != null) {
            Iterator iterator = additionalInfo.iterator();
            while (iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                list.add(new InfoRow((String) pair.first, (String) pair.second, null));
            }
        }
        this.items = list;
    }

    public final void addRow(ArrayList list, int titleResId, String value) {
        String string = this.activity.getString(titleResId);
        list.add(new InfoRow(string, value, null));
    }

    /**
     * Returns true, and opens DebugInfoActivity, only when the entered text parses to half the
     * configured LOG_SCREEN_PASS value; for a configured 100 the expected input is 50.
     */
    public final boolean onLogScreenPassEntered(String str) {
        int configuredPass = AppSettings.instance.getInt("LOG_SCREEN_PASS", 3968);
        // Null input returns false before anything is stored.
        if (str == null) {
            return false;
        }
        int expected;
        int entered;
        try {
            expected = configuredPass / 2;
            entered = Integer.parseInt(str);
        } catch (NullPointerException | NumberFormatException unused) {
            return false;
        }
        // Any parseable entry is saved under log_screen_pass, even one that does not match.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("log_screen_pass", str).apply();
        if (expected == entered) {
            Activity activity = this.activity;
            activity.startActivity(new Intent(activity, DebugInfoActivity.class));
            return true;
        }
        return false;
    }

    /**
     * One info row; action is null on every row except the services row.
     */
    public final class InfoRow {
        public final Runnable action;
        public final String title;
        public final String value;

        public InfoRow(String title, String value, Runnable action) {
            this.title = title;
            this.value = value;
            this.action = action;
        }
    }
}
