package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TicketChromeClient extends WebChromeClient {
    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        return WebViewPopupHandler.handleCreateWindow(webView, z2, message);
    }
}
