/*
 * Runs one of two startup jobs, chosen by type. Type 0 reports the grant state of selected
 * manifest permissions to Webbug when tracking is enabled. Any other type connects the
 * BytemarkBridge ticketing connector when ticketing feature 2 is enabled. Type 1 runs with HIGH
 * priority and all other types with NORMAL.
 */
package talnolor

import android.Manifest
import android.content.pm.PackageManager
import de.talnolor.app.AppPreferences
import de.talnolor.tracking.Webbug
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import de.talnolor.utils.hasPermission

/**
 * Only type 1 maps to TaskType.HIGH, and it takes the connector branch in execute.
 */
class StartupTrackingTask(val type: Int) : BaseSplashPolicy(
    when (type) {
        1 -> TaskType.HIGH
        else -> TaskType.NORMAL
    }
) {
    override suspend fun execute(context: ActivityHost) {
        when (type) {
            0 -> {
                if (AppPreferences.getInstance().isTrackingEnabled()) {
                    try {
                        // GET_PERMISSIONS makes requestedPermissions hold the permissions declared
                        // by this app.
                        val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                        // Limits the location report to one event even if the permission appears
                        // more than once; camera and contacts have no such guard.
                        var hasLocation = false
                        for (permission in pi.requestedPermissions) {
                            when (permission) {
                                Manifest.permission.ACCESS_FINE_LOCATION -> {
                                    if (!hasLocation) {
                                        hasLocation = true
                                        // Sends "on" when the permission is currently granted,
                                        // else "off".
                                        Webbug.trackEvent("permission-location", Webbug.KeyValue("state", if (context.hasPermission(permission)) "on" else "off"))
                                    }
                                }
                                Manifest.permission.CAMERA -> {
                                    Webbug.trackEvent("permission-camera", Webbug.KeyValue("state", if (context.hasPermission(permission)) "on" else "off"))
                                }
                                Manifest.permission.READ_CONTACTS -> {
                                    Webbug.trackEvent("permission-contacts", Webbug.KeyValue("state", if (context.hasPermission(permission)) "on" else "off"))
                                }
                            }
                        }
                    } catch (ignore: PackageManager.NameNotFoundException) {
                        // ignore
                    }
                }
            }
            else -> {
                if (ServiceLocator.isTicketingFeatureEnabled(2)) {
                    (ServiceLocator.createTicketingConnector(BytemarkBridge::class.java) as BytemarkBridge?)?.apply {
                        connect()
                    }
                }
            }
        }
    }
}
