/*
 * Shared base for platform-specific services. Subclasses supply the store URLs, the location
 * service, the services version and an error message id. The shared code here builds store
 * intents, localized strings and the location-settings dialog from those values. One lazily
 * created PlatformKitImpl is handed out through getInstance, so every caller shares that instance.
 */
package de.talnolor.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R
import de.talnolor.positioning.LocationService
import java.util.Locale
import de.talnolor.utils.viewUrl

abstract class PlatformKit {

    abstract val platform: Platform

    abstract val storeAppUrl: String
    abstract val storeWebUrl: String

    @get:StringRes
    abstract val locationServiceErrorMessageId: Int

    abstract fun getLocationService(context: Context): LocationService?

    fun Context.getLocalizedString(@StringRes resId: Int, force: Boolean): String {
        // When force is true, the device's current locale is kept. Otherwise the string is
        // resolved in English, whatever the device language.
        val locale = if (force) resources.configuration.locale else Locale.ENGLISH
        // The configuration is copied, so setting the locale here does not change the context's
        // own resources.
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        return createConfigurationContext(config).getString(resId)
    }

    abstract fun getServicesVersion(context: Context): String
    abstract fun getServicesVersionPrefix(context: Context, force: Boolean): String

    fun isStoreAvailable(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeAppUrl))
        // Only the bare store URL is resolved, without an app id, so this only tells whether some
        // activity handles that store scheme.
        return context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    open fun openStoreForApp(context: Context, appId: String, fallbackToWeb: Boolean = false, flags: Int = 0): Boolean {
        // The || short-circuits, so the web URL is tried only when the app-store attempt returns
        // false and fallbackToWeb is set.
        return openStoreUrlForApp(context, storeAppUrl, appId, flags) || (fallbackToWeb && openStoreUrlForApp(context, storeWebUrl, appId, flags))
    }

    abstract fun openStoreReview(activity: Activity)

    fun showLocationServiceErrorDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.haf_gps_off_title)
        builder.setMessage(locationServiceErrorMessageId)
        builder.setPositiveButton(R.string.haf_yes) { _, _ ->
            val optionsIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
            try {
                context.startActivity(optionsIntent)
            } catch (ignored: Exception) {
            }
        }
        builder.setNegativeButton(R.string.haf_no, null)
        builder.show()
    }

    private fun openStoreUrlForApp(context: Context, storeUrl: String, appId: String, flags: Int): Boolean {
        return context.viewUrl(storeUrl + appId, flags)
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still create only one
         * instance.
         */
        private val kit: PlatformKit by lazy { PlatformKitImpl() }

        /** The platform kit of this build (Google Play services). */
        @JvmStatic
        fun getInstance(): PlatformKit = kit
    }
}
