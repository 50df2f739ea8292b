package talnolor;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Iterator;

public final class WhatsNewWebViewClient extends SecureWebViewClient {
    public final WhatsNewDialog owner;

    public final LocalContentLoader routes;

    public WhatsNewWebViewClient(WhatsNewDialog owner, Context context, LocalContentLoader routes) {

        super(context);
        this.owner = owner;
        this.routes = routes;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Matchers are tried in list order, and the first non-null handler response wins.
        Iterator<LocalContentLoader.RouteMatcher> iterator = routes.matchers.iterator();
        // serve the first non-null response of a matching route, else fall back to the default
        while (iterator.hasNext()) {
            LocalContentLoader.RouteMatcher matcher = iterator.next();
            LocalContentLoader.RouteHandler handler = null;
            // A route matches an https URL, or an http URL only when the matcher allows http, with
            // an equal authority and a path that starts with the matcher's path.
            if ((!url.getScheme().equals("http") || matcher.httpEnabled)
                    && (url.getScheme().equals("http") || url.getScheme().equals("https"))
                    && url.getAuthority().equals(matcher.authority) && url.getPath().startsWith(matcher.path)) {
                handler = matcher.handler;
            }
            if (handler == null) {
                continue;
            }
            // The handler gets the path with the route prefix removed, e.g. "/whatsnew/a.html"
            // with prefix "/whatsnew" becomes "/a.html". A null response lets later matchers try.
            WebResourceResponse response = handler.handle(url.getPath().replaceFirst(matcher.path, ""));
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // errors are ignored
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // errors are ignored
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only an exact match of the skip URL closes the dialog and reports the load as handled.
        // The newer overload below applies the same rule to the request's URL.
        if ("whatsnew://skip".equals(url)) {
            this.owner.dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if ("whatsnew://skip".equals(request.getUrl().toString())) {
            this.owner.dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
