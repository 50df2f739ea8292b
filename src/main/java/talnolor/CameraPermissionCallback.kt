package talnolor

import android.net.Uri
import de.talnolor.android.UniversalLinkHandler

/**
 * Gets the result of the QR code scan the activity starts once the camera permission is granted.
 * A scanned code is a link into the app and is handled like an opened universal link.
 */
class CameraPermissionCallback(private val activity: TalnolorBaseActivity) : (String?, Boolean) -> Unit {

    override fun invoke(code: String?, permissionDenied: Boolean) {
        // Nothing was scanned when the permission was denied or the scan was cancelled.
        if (permissionDenied || code == null) {
            return
        }
        val navigation = activity.navigation ?: return
        UniversalLinkHandler(activity, navigation, Uri.parse(code)).canHandle()
    }
}
