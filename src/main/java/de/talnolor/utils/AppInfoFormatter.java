package de.talnolor.utils;

import android.content.Context;
import android.os.Build;

import de.talnolor.common.R;

import java.util.TimeZone;

/**
 * Utility class for quick access to formatting of app information (version, language, locale, etc.)
 */
public class AppInfoFormatter {

    /**
     * Returns the app's copyright string formatted with build year.
     *
     * @return - Returns the app's copyright string formatted with build year.
     */
    public static String getCopyrightString(Context context) {
        return context.getString(R.string.haf_info_copyright, AppUtils.getVersionBuildYear());
    }

    /**
     * Returns the app's configured language key.
     *
     * @return - Returns the app's configured language key.
     */
    public static String getLanguage(Context context) {
        return context.getString(R.string.haf_config_language_key2);
    }

    /**
     * Returns the device locale in BCP 47 format, e.g. "en-US".
     *
     * @return - Returns the device locale in BCP 47 format.
     */
    public static String getLocale(Context context) {
        // Uses the locale of this context's resource configuration, which may differ from the JVM
        // default locale.
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }

    /**
     * Returns the currently set timezone id, e.g. "America/New_York".
     *
     * @return - Returns the currently set timezone id.
     */
    public static String getTimezone() {
        // Reads the JVM default time zone when called, so the result can change at run time.
        return TimeZone.getDefault().getID();
    }

    /**
     * Returns the hardware model that was configured by the manufacturer.
     *
     * @return - Returns the hardware model that was configured by the manufacturer.
     */
    public static String getModelName()
    {
        return Build.MODEL;
    }
}
