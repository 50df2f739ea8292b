package talnolor;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves files of the app to a web view under https://{@value #DEFAULT_AUTHORITY}/: each route
 * maps a path prefix to a handler that answers with local content (see
 * {@link WhatsNewWebViewClient}).
 */
public final class LocalContentLoader {

    /** The host local content is loaded from; no real server answers it. */
    public static final String DEFAULT_AUTHORITY = "appassets.androidplatform.net";

    /** Answers a request for a path below a route's prefix; {@code null} when it has no content. */
    public interface RouteHandler {
        WebResourceResponse handle(String path);
    }

    /** A path prefix on a host and the handler for the paths below it. */
    public static final class RouteMatcher {
        public final String authority;
        public final String path;
        public final boolean httpEnabled;
        public final RouteHandler handler;

        public RouteMatcher(String authority, String path, boolean httpEnabled, RouteHandler handler) {
            this.authority = authority;
            this.path = path;
            this.httpEnabled = httpEnabled;
            this.handler = handler;
        }

        /** A route on {@link #DEFAULT_AUTHORITY}, for https only. */
        public RouteMatcher(String path, RouteHandler handler) {
            this(DEFAULT_AUTHORITY, path, false, handler);
        }
    }

    /** Serves the files of the app's assets folder. */
    public static final class AssetsHandler implements RouteHandler {
        private final Context context;

        public AssetsHandler(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public WebResourceResponse handle(String path) {
            String file = path.startsWith("/") ? path.substring(1) : path;
            try {
                InputStream stream = context.getAssets().open(file);
                String extension = MimeTypeMap.getFileExtensionFromUrl(file);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return new WebResourceResponse(mimeType != null ? mimeType : "text/plain", null, stream);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public final List<RouteMatcher> matchers;

    public LocalContentLoader(List<RouteMatcher> matchers) {
        this.matchers = new ArrayList<>(matchers);
    }
}
