package talnolor;

import java.nio.charset.StandardCharsets;

/**
 * Loads the page of a web view screen on the UI thread: with post data and the post flag set the
 * data is sent as the body of a POST request to the screen's URL, otherwise the URL is loaded.
 */
public final class WebViewLoadTask implements Runnable {
    private final WebViewScreenBase screen;
    private final String postData;
    private final boolean post;

    public WebViewLoadTask(WebViewScreenBase screen, String postData, boolean post) {
        this.screen = screen;
        this.postData = postData;
        this.post = post;
    }

    @Override
    public void run() {
        if (screen.webView == null || screen.url == null) {
            return;
        }
        screen.loadStarted = true;
        if (post && postData != null) {
            screen.webView.postUrl(screen.url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            screen.webView.loadUrl(screen.url);
        }
    }
}
