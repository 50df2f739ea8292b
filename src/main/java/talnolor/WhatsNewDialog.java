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

/**
 * Dialog that shows the what's-new page in a WebView.
 */
public final class WhatsNewDialog {
    public final Activity activity;
    public final AlertDialog dialog;

    public WhatsNewDialog(FragmentActivity activity) {
        this.activity = activity;
        // The dialog is themed with the platform ThemeOverlay style.
        AlertDialog.Builder builder = new AlertDialog.Builder(android.R.style.ThemeOverlay, activity);
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.haf_dialog_whats_new, null);
        WebView webView = root.findViewById(de.talnolor.spf.R.id.webview_whats_new);
        WebViewExtensionsKt.setupDarkmode(webView);

        List<UrlHandlerPair> list = new ArrayList<UrlHandlerPair>();
        // Requests matching this path are answered by the asset factory, through the provider
        // handed to the web view client.
        String url = "/assets/";
        AssetContentProvider.AssetContentFactory handler = new AssetContentProvider.AssetContentFactory(activity);
        list.add(new UrlHandlerPair(url, handler));
        List<AssetContentProvider.AssetContentEntry> l = new ArrayList<AssetContentProvider.AssetContentEntry>();
        // Each pair's first value is the path and its second value is the handler.
        for (UrlHandlerPair entry : list){
            l.add(new AssetContentProvider.AssetContentEntry((String) entry.first, (AssetContentProvider.AssetContentHandler) entry.second));
        }
        AssetContentProvider contentProvider = new AssetContentProvider(l);
        webView.setWebViewClient(new WhatsNewWebViewClient(this, this.activity, contentProvider));
        webView.getSettings().setLoadWithOverviewMode(true);
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // enable popups
        webView.getSettings().setSupportMultipleWindows(true);
        // set webview chrome client
        webView.setWebChromeClient(new WhatsNewChromeClient());
        // The page URL comes from AppSettings and is loaded before the dialog is built.
        webView.loadUrl(AppSettings.instance.getWhatsNewUrl());
        builder.g(root);
        dialog = builder.a();
    }


}
