package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import de.talnolor.utils.AppUtils;

import java.util.Iterator;

/**
 * Web view client that reports progress, opens PDFs outside the web view and lets the screen
 * handle URLs first.
 */
public final class CustomWebViewClient extends SecureWebViewClient {
    public final WebViewScreenBase screen;

    public CustomWebViewClient(WebViewScreenBase webViewScreenBase, Context context, boolean z, String str, String[] strArr) {
        super(context, z, str, strArr);
        this.screen = webViewScreenBase;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        // History listeners are notified only while the screen is attached, because the host is
        // reached through the screen.
        if (this.screen.isAdded()) {
            WebViewScreenBase webViewScreenBase = this.screen;
            webViewScreenBase.getClass();
            Iterator<HistoryListener> it = NavigationUtils.getNavigation(webViewScreenBase).getHistoryListeners().iterator();
            while (it.hasNext()) {
                it.next().onHistoryChanged();
            }
        }
        super.doUpdateVisitedHistory(webView, str, z);
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String str) {
        // PDF resources are handed to an external viewer and are not loaded in the web view.
        if (str.endsWith(".pdf")) {
            AppUtils.viewUrl(this.screen.requireContext(), str);
        } else {
            super.onLoadResource(webView, str);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        this.screen.progressBar.setVisibility(View.GONE);
        WebViewScreenBase webViewScreenBase = this.screen;
        // History is cleared once, after the next page finishes loading, then the pending flag
        // resets.
        if (webViewScreenBase.clearHistoryPending) {
            webViewScreenBase.webView.clearHistory();
            this.screen.clearHistoryPending = false;
        }
        super.onPageFinished(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Progress bar is shown indeterminate while a page loads; onPageFinished hides it again (8
        // is GONE, 0 is VISIBLE).
        this.screen.progressBar.setIndeterminate(true);
        this.screen.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        this.screen.loadError = true;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The web view loads the URL only if neither the screen nor the base client handles it.
        return this.screen.shouldHandleUrl(str) || super.shouldOverrideUrlLoading(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        showError(webView, str);
        this.screen.loadError = true;
    }
}
