package talnolor

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A `WebChromeClient` that forwards progress and title changes to a [WebCallback] and handles file-selection dialogs.
 */
internal class WebChromeClientImpl(
    activityResultCaller: ActivityResultCaller,
    private val callback: WebCallback
) : WebChromeClient() {
    /**
     * The callback receiving progress and title changes
     */
    abstract class WebCallback {
        abstract fun setProgress(progress: Int)
        /**
         * Optional; by default titles are ignored.
         */
        open fun onTitleReceived(title: String) {}
    }

    /**
     * The instance that handles the selection of files
     */
    private val fileChooser = FileChooserHandler(activityResultCaller)

    /**
     * Popup creation is delegated; the returned value tells the WebView whether a new window is
     * being provided.
     */
    override fun onCreateWindow(webView: WebView?, isDialog: Boolean, userGesture: Boolean, resultMsg: Message?): Boolean {
        return WebViewPopupHandler.handleCreateWindow(webView, userGesture, resultMsg)
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        callback.setProgress(progress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        callback.onTitleReceived(title)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Once true is returned, the WebView expects filePathCallback to be answered, so the
        // handler must always report a result, even when nothing is chosen.
        fileChooser.showFileChooser(webView, filePathCallback, fileChooserParams)
        return true
    }
}
