/*
 * Handles WebView loads in three places. shouldInterceptRequest opens its own https connection
 * with a pinning hostname verifier when pinning is enabled and the host has pins. A failed
 * connection is answered with an empty response, so the WebView does not load that url; a
 * successful one returns null and the WebView loads the url itself. Both onReceivedError variants
 * send a message to showError, which writes an HTML error page into the WebView on the main
 * looper. shouldOverrideUrlLoading first checks prefixes, then the base-url comparison, then
 * special schemes.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * A WebViewClient that verifies the TLS pins of https loads, shows an error page if a load fails
 * and opens some urls outside of the app.
 * <p>
 * If prefixes are given, urls that start with none of them are opened externally. If openExternally
 * is set, urls that do not share the part before the query or the last slash with the base url are
 * opened externally as well.
 */
public class SecureWebViewClient extends WebViewClient {

    public static final int FLAG_NONE = 0;

    public final boolean openExternally;
    public final String baseUrl;
    public final String[] externalPrefixes;

    public final Context context;
    /**
     * Its pin table decides whether a host is checked at all. Each probe connection gets a
     * separate verifier instance.
     */
    public final PinningHostnameVerifier tlsVerifier;

    public SecureWebViewClient(Context context) {
        // With no prefixes, no base url and openExternally false, only the scheme and pdf rules in
        // shouldOverrideUrlLoading can redirect a url.
        this(context, false, null, null);
    }

    public SecureWebViewClient(Context context, boolean openExternally, String baseUrl, String[] external) {
        super();

        this.context = context;
        this.openExternally = openExternally;
        this.baseUrl = baseUrl;
        this.externalPrefixes = external;

        tlsVerifier = new PinningHostnameVerifier(this.context);
    }

    public final void showError(final WebView mWebView, String msg) {
        // When the device is offline, the passed message is replaced by the offline text, whatever
        // it said.
        if (!AppUtils.isDeviceOnline(context)) {
            msg = context.getString(R.string.haf_error_device_offline);
        }

        final String errorMsg = msg;
        // show the error page on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String title = mWebView.getContext().getString(R.string.haf_message_error_title);
                String warning = mWebView.getContext().getString(R.string.haf_message_error_content);

                if (errorMsg != null && !errorMsg.isEmpty()) {
                    warning += "<br><b>" + errorMsg + "</b>";
                }

                String reload = mWebView.getContext().getString(R.string.haf_reload);

                // The page is built from string resources plus the optional bold message, with a
                // link pointing to '/'.
                mWebView.loadData("<h2>" + title + "</h2><p>" + warning + "</p>" + "<a href='/'>" + reload + "</a>", null, "utf-8");
            }
        }, 10);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Older callback: the description string goes straight to the error page.
        showError(view, description);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // no credentials are configured
        Pair<String, String> credentials = new Pair<>(null, null);

        // Credentials are used only when both parts are non-null; otherwise the default
        // WebViewClient handling applies.
        if (credentials.first != null && credentials.second != null) {
            handler.proceed(credentials.first, credentials.second);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // early exits
        Uri url = request.getUrl();
        // Returning null lets the WebView load the resource on its own; non-https urls are never
        // probed.
        if (url == null || !"https".equals(url.getScheme())) {
            return null;
        }

        // do we want pinning active?
        if (!MainConfig.instance.getBoolean("SSL_PINNING_ENABLED", false)) {
            return null;
        }

        // do we have pins?
        if (tlsVerifier.getPinsForHost(url.getHost()) == null) {
            return null;
        }

        // If a host has pins but pinnedKeys is null, an empty response is returned, so the WebView
        // does not fetch the url itself.
        boolean verifyPins = (tlsVerifier.pinnedKeys != null);

        if (!verifyPins) {
            return new WebResourceResponse(null, null, null);
        }

        // make the request before continuing to verify pins before
        // we load sth that was sent over a not trusted connection
        HttpsURLConnection conn = null;
        try {
            // The probe copies the url, method and all request headers of the WebView request.
            conn = (HttpsURLConnection) new URL(url.toString()).openConnection();  // NOSONAR
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            conn.setHostnameVerifier(new PinningHostnameVerifier(context));

            // connecting runs the hostname verification
            conn.connect();
        } catch (IOException e) {
            if (AppUtils.isDebug()) {
                Log.e("TlsPinning", "Error in SSL pinning", e);
            }
            // Any connection or verification failure blocks the load with an empty response; the
            // error is logged only in debug builds.
            return new WebResourceResponse(null, null, null);
        } finally {
            if (conn != null) {
                // The probe's response is never read. After a successful check the WebView makes
                // its own request for the same url.
                conn.disconnect();
            }
        }

        // and just return null
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // viewUrl becomes true only when a url was handed to AppUtils.viewUrl and that call
        // returned true.
        boolean viewUrl = false;
        boolean prefixHandled = false;

        if (externalPrefixes != null && externalPrefixes.length > 0) {
            boolean no_prefix_matched = true;
            for (String prefix : externalPrefixes) {
                if (url.startsWith(prefix)) {
                    no_prefix_matched = false;
                    break;
                }
            }

            // A url matching none of the prefixes goes to viewUrl, and the base-url check is
            // skipped even if viewUrl returned false.
            if (no_prefix_matched) {
                viewUrl = AppUtils.viewUrl(context, url);
                prefixHandled = true;
            }
        }

        if (!prefixHandled && openExternally) {
            if (baseUrl != null) {
                int base_it = baseUrl.indexOf('?');
                int check_it = url.indexOf('?');
                viewUrl = !(base_it > 0 && check_it > 0 &&
                        baseUrl.substring(0, base_it).equals(url.substring(0, check_it)));

                //also allow slashes as needed
                if (viewUrl) {
                    base_it = baseUrl.lastIndexOf('/');
                    check_it = url.lastIndexOf('/');
                    viewUrl = !(base_it > 0 && check_it > 0 && baseUrl.substring(0, base_it).equals(url.substring(0, check_it)));
                }

                if (viewUrl) {
                    viewUrl = AppUtils.viewUrl(context, url);
                }
            } else {
                // Without a base url, every url is offered to the outside viewer when
                // openExternally is set.
                viewUrl = AppUtils.viewUrl(context, url);
            }
        }

        if (viewUrl) {
            return true;
        }

        Uri uri = Uri.parse(url);
        // Store links, mailto and urls whose last path segment ends in ".pdf" are sent to an
        // ACTION_VIEW intent. True is returned whatever the start helper does.
        if ("market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost()) || "mailto".equals(uri.getScheme())
                || (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".pdf"))) {
            AppUtils.startActivityIfAvailable(context, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } else if ("tel".equals(uri.getScheme()) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            AppUtils.startActivityIfAvailable(context, intent);
            return true;
        }

        // False lets the WebView load the url itself.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // only errors of the main frame are shown
        if (request.isForMainFrame()) {
            // With no error or no description, an empty message is passed, and no bold line is
            // added to the page.
            String errorDescription = "";
            if (error != null && error.getDescription() != null) {
                errorDescription = error.getDescription().toString();
            }

            showError(view, errorDescription);
        }
    }
}
