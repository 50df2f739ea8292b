/*
 * Google Play version of PlatformKit. Store links point at the Play Store app and web URLs. The
 * fused location service is handed out only when Google Play services report as available. The
 * installed Play services package version is read for display, and openStoreReview reuses the base
 * store opening with the web fallback enabled.
 */
package de.talnolor.platform

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import de.talnolor.positioning.LocationService
import com.google.android.gms.common.GoogleApiAvailability

class PlatformKitImpl : PlatformKit() {
    override val platform = Platform.GOOGLE

    override val locationServiceErrorMessageId = R.string.haf_error_current_position_show_settings

    override val storeAppUrl = "market://details?id="
    override val storeWebUrl = "https://play.google.com/store/apps/details?id="

    override fun getLocationService(context: Context): LocationService? {
        // The singleton location service gets the application context, so it does not keep a
        // reference to a short-lived context such as an Activity.
        val applicationContext = context.applicationContext
        val playServiceApiLevel = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // 0 means the services are available
        if (playServiceApiLevel == 0) {
            // use google api only if Google Play Services App is installed
            return FusedGoogleLocationService.getInstance(applicationContext)
        }
        // null tells callers that this device has no usable location service from this kit.
        return null
    }

    override fun getServicesVersion(context: Context): String {
        // "missing" stays the result when the Play services package is not installed, since
        // NameNotFoundException is caught below.
        var version = "missing"
        try {
            val info = context.packageManager.getPackageInfo("com.google.android.gms", 0)
            // This gives the version name followed by the numeric code in parentheses, in the form
            // name + " (Code: " + code + ")".
            version = info.versionName + " (Code: " + info.versionCode + ")"
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return version
    }

    override fun getServicesVersionPrefix(context: Context, force: Boolean): String {
        return context.getLocalizedString(R.string.haf_settings_info_play_services, force)
    }

    override fun openStoreReview(activity: Activity) {
        val packageName = activity.packageName
        // The app's own package name is opened, and the web store is tried when no store app
        // handles the market URL.
        openStoreForApp(activity, packageName, true)
    }
}
