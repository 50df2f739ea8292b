package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.talnolor.utils.AppUtils;

/**
 * Chrome client of the what's-new page: a link the page opens in a new window (a popup) is shown
 * in the browser instead, so the dialog keeps its page.
 */
public final class WhatsNewChromeClient extends WebChromeClient {

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        String url = result != null ? result.getExtra() : null;
        if (url != null) {
            AppUtils.viewUrl(view.getContext(), url);
        }
        // No window is created for the page.
        return false;
    }
}
