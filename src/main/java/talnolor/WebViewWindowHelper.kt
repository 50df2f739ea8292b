package talnolor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Opens the pages that a web page wants in a new window (target "_blank", window.open) in the
 * browser instead.
 */
object WebViewWindowHelper {

    /**
     * Answers WebChromeClient.onCreateWindow: only windows opened by a user gesture are served, through a
     * hidden web view that hands its first URL to the browser.
     */
    @JvmStatic
    fun openNewWindow(view: WebView, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (!isUserGesture || resultMsg == null) {
            return false
        }
        val context = view.context
        val popup = WebView(context)
        popup.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(popupView: WebView, request: WebResourceRequest): Boolean {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    // no browser: the window is dropped
                }
                popupView.destroy()
                return true
            }
        }
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = popup
        resultMsg.sendToTarget()
        return true
    }
}
