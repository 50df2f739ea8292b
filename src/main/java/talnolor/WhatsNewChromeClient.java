package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the what's-new page: a page the dialog's page opens in a new window (a popup) is
 * shown in the browser instead, so the dialog keeps its page.
 */
public final class WhatsNewChromeClient extends WebChromeClient {

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return WebViewWindowHelper.openNewWindow(view, isUserGesture, resultMsg);
    }
}
