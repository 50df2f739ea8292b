/*
 * Routes a WebView's page events into its WebViewScreenBase. Page start and finish drive the
 * screen's progress bar, both error callbacks set the screen's loadError flag, and history changes
 * reach the navigation's history listeners. The screen gets the first say over URL loading. A
 * pending history clear is carried out once a page finishes, and resources ending in .pdf are
 * opened through AppUtils instead of being loaded.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import de.talnolor.utils.AppUtils;

import java.util.Iterator;

public final class CustomWebViewClient extends SecureWebViewClient {
    public final WebViewScreenBase screen;

    public CustomWebViewClient(WebViewScreenBase screen, Context context, boolean openExternally, String baseUrl, String[] external) {
        super(context, openExternally, baseUrl, external);
        this.screen = screen;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        // Listeners are notified only while the screen is added; super runs either way.
        if (this.screen.isAdded()) {
            WebViewScreenBase webViewScreenBase = this.screen;
            webViewScreenBase.getClass();
            Iterator<HistoryListener> it = NavigationUtils.getNavigation(webViewScreenBase).getHistoryListeners().iterator();
            while (it.hasNext()) {
                it.next().onHistoryChanged();
            }
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String url) {
        // The match is case-sensitive and covers the whole URL, so a URL ending in ".PDF", or with
        // a query after ".pdf", goes to super instead.
        if (url.endsWith(".pdf")) {
            AppUtils.viewUrl(this.screen.requireContext(), url);
        } else {
            super.onLoadResource(webView, url);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        this.screen.progressBar.setVisibility(View.GONE);
        WebViewScreenBase webViewScreenBase = this.screen;
        // The flag is reset after one use, so only the first load that finishes after it was set
        // wipes the back/forward list.
        if (webViewScreenBase.clearHistoryPending) {
            webViewScreenBase.webView.clearHistory();
            this.screen.clearHistoryPending = false;
        }
        super.onPageFinished(webView, url);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Progress bar is shown indeterminate while a page loads; onPageFinished hides it again.
        this.screen.progressBar.setIndeterminate(true);
        this.screen.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, favicon);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // This newer error callback runs super first and then marks the screen's load as failed.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        this.screen.loadError = true;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // When the screen handles the URL, super is not consulted and the WebView does not load
        // it.
        return this.screen.shouldHandleUrl(url) || super.shouldOverrideUrlLoading(webView, url);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // This older error callback reports the description through showError before marking the
        // load as failed.
        showError(webView, description);
        this.screen.loadError = true;
    }
}
