package talnolor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Answers a web view's file-selection request: starts the picker the page asked for and hands the
 * chosen files (or null when nothing was chosen) to the web view's callback. The launcher is
 * registered when the handler is created, so it must be created before the caller is started.
 */
class FileChooserHandler private constructor(
    register: (ActivityResultCallback<ActivityResult>) -> ActivityResultLauncher<Intent>
) {

    constructor(caller: androidx.activity.result.ActivityResultCaller) :
            this({ callback -> caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback) })

    constructor(caller: ActivityResultCaller) :
            this({ callback -> caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback) })

    /** The web view's callback of the open request; every request must be answered exactly once. */
    private var pendingCallback: ValueCallback<Array<Uri>>? = null

    private val launcher: ActivityResultLauncher<Intent> = register { result ->
        deliver(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
    }

    fun showFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // An earlier request still open is answered with "nothing chosen" before the new one starts.
        deliver(null)
        pendingCallback = filePathCallback
        val intent = fileChooserParams?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            deliver(null)
        }
    }

    private fun deliver(uris: Array<Uri>?) {
        val callback = pendingCallback ?: return
        pendingCallback = null
        callback.onReceiveValue(uris)
    }
}
