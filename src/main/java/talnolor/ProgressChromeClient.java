package talnolor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports the loading progress (0-100) of a web view page to a listener.
 */
public class ProgressChromeClient extends WebChromeClient {

    public interface Listener {
        void onProgressChanged(int progress);

        /** Told the title of the page once it is loaded; ignored by default. */
        default void onTitleReceived(String title) {
        }
    }

    public final Object host;
    public final Listener listener;

    /**
     * @param host     the activity or screen that shows the web view
     * @param listener told about every progress change
     */
    public ProgressChromeClient(Object host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        listener.onTitleReceived(title);
    }
}
