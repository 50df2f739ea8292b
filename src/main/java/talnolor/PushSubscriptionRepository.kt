/*
 * Bridges a WebView's file-chooser request to Activity Result launchers, and checks whether the
 * user has an active push channel. showFileChooser stores the view, callback and params, then
 * launches either a camera permission request or the file chooser; the file result handler passes
 * the chosen Uri to the stored callback and clears all three fields. Both launchers are registered
 * in the constructor, so an instance must be created while the caller still allows registration.
 * context must be set before hasActiveSubscription runs, since it is cast to Context there.
 */
package talnolor

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import de.talnolor.notification.registration.PushRegistrationHandler
import androidx.activity.result.ActivityResultCaller as ResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher as ResultLauncher

class PushSubscriptionRepository {
    // Activity register result
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserParams: WebChromeClient.FileChooserParams? = null
    var webView: WebView? = null

    var context: Application? = null

    /**
     * Both launchers are typed as Any, so each launch casts back to its ResultLauncher type.
     */
    val filePathActivityResultLauncher: Any
    val requestPermissionLauncher: Any

    constructor(activityResultCaller: ResultCaller) {
        // A null Uri, such as from a cancelled pick, reaches the callback as null rather than as
        // an empty array.
        filePathActivityResultLauncher = activityResultCaller.registerForActivityResult(
            FileChooserContract()
        ) { uri: Uri? ->
            this.filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            // Reset
            this.filePathCallback = null
            this.fileChooserParams = null
            this.webView = null
        }

        // The permission result is forwarded to a new MultiCallback built with 6 and this
        // repository.
        requestPermissionLauncher = activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            MultiCallback(6, this).onActivityResult(result)
        }
    }

    fun hasActiveSubscription(): Boolean {
        val userId = PushRegistrationHandler.instance.getUserId(
            this.context as Context
        )
        val subscription = ChannelLookup.getPushChannel(userId)
        return subscription != null && subscription.isActive()
    }

    // Entry point for WebChromeClient to pass in all the data
    fun showFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams
    ) {
        this.webView = webView
        this.filePathCallback = filePathCallback
        this.fileChooserParams = params

        val isCaptureEnabled = params.isCaptureEnabled

        // The camera permission is only requested when capture is enabled and only image types are accepted
        val openCamera = isCaptureEnabled && params.acceptTypes.all {
            // The prefix check is case-sensitive; with an empty accept list all() returns true, so
            // enabled capture alone selects the camera path.
            it.startsWith("image", false)
        }

        if (openCamera) {
            @Suppress("UNCHECKED_CAST")
            (requestPermissionLauncher as ResultLauncher<Array<String>>).launch(
                arrayOf(Manifest.permission.CAMERA)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            (filePathActivityResultLauncher as ResultLauncher<WebChromeClient.FileChooserParams>).launch(params)
        }
    }
}
