/*
 * Builds, but does not show, an AlertDialog whose content is a WebView loading the what's-new URL
 * from AppSettings. A LocalContentLoader holding a single route, "/assets/" to an AssetsHandler,
 * goes to WhatsNewWebViewClient together with this dialog and the activity. The built dialog is
 * exposed in the dialog field for the caller to show.
 */
package talnolor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.utils.extension.WebViewExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

public final class WhatsNewDialog {
    public final Activity activity;
    public final AlertDialog dialog;

    public WhatsNewDialog(FragmentActivity activity) {
        this.activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.ThemeOverlay);
        // Inflated with a null parent, so the layout parameters of the layout's root are not
        // applied at inflation.
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.haf_dialog_whats_new, null);
        WebView webView = root.findViewById(de.talnolor.spf.R.id.webview_whats_new);
        WebViewExtensionsKt.setupDarkmode(webView);

        // Route table of (prefix, handler) pairs, converted one to one into RouteMatchers; further
        // routes would be added to this list.
        List<androidx.core.util.Pair<String, LocalContentLoader.RouteHandler>> list = new ArrayList<>();
        String url = "/assets/";
        LocalContentLoader.AssetsHandler handler = new LocalContentLoader.AssetsHandler(activity);
        list.add(new androidx.core.util.Pair<>(url, handler));
        List<LocalContentLoader.RouteMatcher> l = new ArrayList<>();
        for (androidx.core.util.Pair<String, LocalContentLoader.RouteHandler> entry : list){
            l.add(new LocalContentLoader.RouteMatcher((String) entry.first, (LocalContentLoader.RouteHandler) entry.second));
        }
        LocalContentLoader contentProvider = new LocalContentLoader(l);
        webView.setWebViewClient(new WhatsNewWebViewClient(this, this.activity, contentProvider));
        webView.getSettings().setLoadWithOverviewMode(true);
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // enable popups
        webView.getSettings().setSupportMultipleWindows(true);
        // set webview chrome client
        webView.setWebChromeClient(new WhatsNewChromeClient());
        // The page starts loading before the dialog is created or shown.
        webView.loadUrl(AppSettings.instance.getWhatsNewUrl());
        builder.setView(root);
        dialog = builder.create();
    }


}
