/*
 * Shows one web page, given as the intent's data URI, in a WebView under a toolbar with a progress
 * bar. onCreate validates the URI and either loads its target URL or shows a toast and finishes.
 * It then binds the location service and keeps the handle, which onDestroy passes back to release.
 * A ProgressChromeClient reports load progress and page titles to a listener that updates the bar
 * and the toolbar, and the back key walks the page history before closing.
 */
package de.talnolor.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import de.talnolor.common.R;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.UserAgentUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

import androidx.appcompat.app.AppCompatActivity;
import talnolor.ProgressChromeClient;
import talnolor.SecureWebViewClient;

/**
 * Webview to show an url in the app.
 */
public class WebViewActivity extends AppCompatActivity {

    public ProgressChromeClient chromeClient;
    public ProgressBar progressBar;
    public static final int DEFAULT_PROGRESS;
    public Toolbar toolbar;

    public WebView webView;

    /**
     * Handle returned by bind in onCreate, kept for the matching release in onDestroy.
     */
    public int locationBinding;

    static {
        DEFAULT_PROGRESS = 0;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_webview);

        progressBar = findViewById(R.id.progress_webview);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(R.string.haf_descr_close_action);

        String title = null;
        // An empty title extra is treated as missing, which leaves the toolbar title unchanged.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }
        getDelegate().setSupportActionBar(toolbar);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new SecureWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // The custom user agent is set only when the config enables it; otherwise the WebView
        // default stays.
        if (MainConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            webSettings.setUserAgentString(UserAgentUtils.getUserAgent(this));
        }
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // An invalid URI and a valid one without a target URL both end in the same toast and
            // finish.
            if (WebContentUtils.isUriValid(this, uri)) {
                String targetUrl = WebContentUtils.getTargetUrl(uri);
                if (targetUrl != null) {
                    webView.loadUrl(targetUrl);
                } else {
                    UiUtils.showToast(this, R.string.haf_error_url_invalid);
                    finish();
                }
            } else {
                UiUtils.showToast(this, R.string.haf_error_url_invalid);
                finish();
            }
        } else {
            // finish() does not end onCreate, so the location binding and clients below are still
            // set up, and onDestroy still releases the binding.
            UiUtils.showToast(this, R.string.haf_error_url_missing);
            finish();
        }

        locationBinding = LocationServiceFactory.getLocationService(this).bind();

        AppUtils.configureRotation(this);

        ProgressChromeClient.Listener consumer = new ProgressChromeClient.Listener() {
            @Override
            public final void onProgressChanged(int progress) {
                // Progress 100 hides the bar and progress 0 shows it as indeterminate. For
                // example, 40 shows a determinate bar at 40.
                if (progressBar != null) {
                    ViewUtils.setVisible(progressBar, progress != 100);
                    progressBar.setIndeterminate(progress == 0);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public final void onTitleReceived(String title) {
                String tempTitle = null;
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    tempTitle = getIntent().getStringExtra("title");
                }
                // A title passed with the intent takes precedence over the page title
                if (tempTitle == null && toolbar != null) {
                    toolbar.setTitle(title);
                }
            }
        };
        this.chromeClient = new ProgressChromeClient(this, consumer);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocationServiceFactory.getLocationService(this).release(locationBinding);
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through the page history and closes the activity only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon arrives as the home item and closes the page at once, unlike
        // back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Dark mode is applied again on every resume, not only at creation.
        AppUtils.setDarkmodeIfAvailable(this);
    }
}
