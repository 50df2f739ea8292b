/*
 * Reports a redirect outcome to page script by calling redirectResult in the fragment's WebView,
 * passing the success flag and the result map as JSON.
 */
package talnolor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RedirectResultRunnable implements Runnable {
    public final Map<String, Object> result;
    public final boolean success;
    public final TicketWebFragment webView;

    public RedirectResultRunnable(TicketWebFragment webView, HashMap<String, Object> result, boolean success) {
        this.webView = webView;
        this.result = result;
        this.success = success;
    }

    @Override
    public final void run() {
        JSONObject object;
        if (this.result != null) {
            object = new JSONObject(this.result);
        } else {
            object = null;
        }
        // String.valueOf turns a missing map into the script literal null. For example, success
        // true with {ok=1} loads javascript:redirectResult(true, {"ok":1}).
        this.webView.webView.loadUrl("javascript:redirectResult(" + this.success + ", " + String.valueOf(object) + ")");
    }
}
