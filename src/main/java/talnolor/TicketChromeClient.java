/*
 * Chrome client that routes new-window requests to WebViewPopupHandler, passing the web view, the
 * user-gesture flag and the result message but not isDialog.
 */
package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TicketChromeClient extends WebChromeClient {
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return WebViewPopupHandler.handleCreateWindow(webView, isUserGesture, resultMsg);
    }
}
