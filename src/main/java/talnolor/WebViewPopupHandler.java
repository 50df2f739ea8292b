/*
 * Handles a WebView's request to open a new window. A request is accepted only with a user
 * gesture, a context and a WebViewTransport in the message, and the new view is then sent back to
 * the requester. Pages never load in that popup view.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.utils.AppUtils;

public final class WebViewPopupHandler {
    /**
     * Hands a new WebView to the requested window and opens every URL it loads in an external activity.
     */
    public static final boolean handleCreateWindow(WebView webView, boolean isUserGesture, Message message) {
        // Returning false declines the window, so nothing opens for requests made without a
        // gesture.
        if (!isUserGesture) {
            return false;
        }
        Context context = webView != null ? webView.getContext() : null;
        if (context == null) {
            return false;
        }
        Object obj = message != null ? message.obj : null;
        WebView.WebViewTransport webViewTransport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
        if (webViewTransport == null) {
            return false;
        }

        Context appContext = context;
        WebView popupView = new WebView(context);
        // The transport must carry the new view before the message is sent back to its target.
        webViewTransport.setWebView(popupView);
        message.sendToTarget();
        popupView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request != null ? request.getUrl() : null;
                if (uri == null) return true;
                AppUtils.startActivityIfAvailable(appContext, new Intent("android.intent.action.VIEW", uri));
                // Returning true cancels the load in the popup, including when the URL is missing
                // or no activity handles it.
                return true;
            }
        });
        return true;
    }
}
