/*
 * Shows a web page inside a flyout using a WebView that is inflated from a layout and configured
 * once in init. The view sits on about:blank until onShow loads contentUrl, and reset sends it
 * back to about:blank. A progress view is shown while any page other than about:blank is loading.
 * Pages can resize the WebView through the bridge registered as WebViewInterface, and requests to
 * open new windows are passed to WebViewPopupHandler.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import de.talnolor.android.map.R
import de.talnolor.utils.dpToPx
import de.talnolor.utils.runOnUiThread

internal class UrlContentView(private val context: Context, val contentUrl: String) :
    ViewComponent(View.inflate(context, R.layout.haf_flyout_webview, null)) {

    /**
     * Assigned once in init. Both contentView and the bridge dereference this field with !!.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private val webView: WebView?
    private val progressView: View? = view.findViewById(R.id.flyout_progress_webview)

    /** The view whose height follows the page's requested height. */
    val contentView: View
        get() = webView!!

    /** Called after the content height was changed from outside. */
    var onHeightChanged: (() -> Unit)? = null

    init {
        webView = view.findViewById<WebView>(R.id.flyout_webview).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(true)
            webViewClient = FlyoutWebViewClient()
            webChromeClient = FlyoutChromeClient()
            // Starts on about:blank so no content is fetched before onShow. The page listeners
            // skip this URL, so the progress view does not flash during a reset.
            loadUrl("about:blank")
            addJavascriptInterface(JsBridge(), "WebViewInterface")
        }
    }

    override fun reset() {
        webView?.loadUrl("about:blank")
    }

    override fun onShow() {
        webView?.loadUrl(contentUrl)
    }

    inner class FlyoutWebViewClient : SecureWebViewClient(context, true, contentUrl, null) {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The progress view becomes visible when a real page starts and is hidden when it
            // finishes.
            if (!"about:blank".equals(url)) {
                progressView?.visibility = View.VISIBLE
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            if (!"about:blank".equals(url)) {
                progressView?.visibility = View.GONE
            }
        }
    }

    inner class JsBridge : JavascriptBridgeBase() {

        // Resizes the web view to the height requested by the page, given in dp.
        @JavascriptInterface
        override fun changeWebviewHeight(heightDp: Int) {
            // The page gives its height in dp, so the value is converted to pixels first. An
            // unchanged height skips the layout update.
            val currentHeight = webView!!.layoutParams.height
            val heightPx = context.dpToPx(heightDp.toFloat())
            if (currentHeight != heightPx) {
                // JavaScript interface methods are called off the UI thread, so the change is
                // posted to it. Reassigning layoutParams makes the view lay itself out again.
                runOnUiThread {
                    val params = webView.layoutParams
                    params.height = heightPx
                    webView.layoutParams = params
                }
            }
        }
    }


    class FlyoutChromeClient : WebChromeClient() {

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // WebViewPopupHandler decides whether a window is created and receives the
            // user-gesture flag. isDialog is not passed on.
            return WebViewPopupHandler.handleCreateWindow(view, isUserGesture, resultMsg)
        }

    }

}
