package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the file picker a web page asked for ([WebChromeClient.FileChooserParams]) and gives the
 * chosen file, or null when nothing was chosen. Used by [PushSubscriptionRepository.showFileChooser].
 */
class FileChooserContract : ActivityResultContract<WebChromeClient.FileChooserParams, Uri?>() {

    override fun createIntent(context: Context, input: WebChromeClient.FileChooserParams): Intent =
        input.createIntent()

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
