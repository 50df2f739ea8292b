/*
 * A fragment that shows a web page. onCreate reads the URL, flags, post data and optional
 * JavaScript bridge from its arguments and creates a chrome client that drives the progress bar.
 * onCreateView builds and configures the WebView once and hands back the same root on later calls.
 * The first onResume starts loading through loadUrl, which passes the stored post data to a
 * WebViewLoadTask on the UI thread. Back and refresh use the WebView's own history unless
 * interceptPending is set.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UserAgentUtils;
import de.talnolor.utils.extension.WebViewExtensionsKt;

import java.io.Serializable;
import talnolor.BaseFragment;

public class WebViewScreenBase extends BaseFragment {
	public WebView webView;
	public String url;
	public String postData;
	public boolean postDataFlag;
	/**
	 * While this stays null, onResume tracks nothing.
	 */
	public String trackingKey = null;
	public boolean callExternalBrowser;
	/**
	 * Cleared by the first onResume, so the page is loaded only once per fragment.
	 */
	public boolean pendingInitialLoad = true;
	public boolean darkModeEnabled;
	public View rootView;
	public ProgressChromeClient webChromeClient;
	public boolean loadStarted = false;
	/**
	 * While set, back skips the web history and refresh repeats loadUrl instead of reloading.
	 */
	public boolean interceptPending;
	/** Set to clear the page history once the next page has loaded, so back does not lead to the pages before it. */
	public boolean clearHistoryPending;
	/** Set when loading a page failed. */
	public boolean loadError;
	public String[] domainUrls;
	public JavascriptBridgeBase jsInterface;
	public ProgressBar progressBar;

	@Override
	public boolean hasInternalBackStates() {
		// Reports back states only while there is web history and no intercept is pending,
		// matching goBack.
		return webView.canGoBack() && !interceptPending;
	}

	public boolean goBack() {
		if (webView.canGoBack() && !interceptPending) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void refresh() {
		if (interceptPending) {
			interceptPending = false;
			// Loads again with the stored post data and flag, and clears the pending intercept.
			loadUrl(postData, postDataFlag);
		} else {
			webView.reload();
		}
	}

	public boolean shouldHandleUrl(String url) {
		// Subclasses change this result by overriding interceptUrl.
		return interceptUrl(url);
	}

	/**
	 * Kann in Unterklassen überschrieben werden.
	 *
	 * @param url die url, die geöffnet werden soll
	 * @return standardmäßig false
	 */
	public boolean interceptUrl(String url) {
		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		runConditional(new SearchListener(5, this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = requireArguments();
		// A missing argument leaves its string null and its boolean false.
		url = args.getString("de.talnolor.framework.WebViewScreen.URL");
		callExternalBrowser = args.getBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER");
		darkModeEnabled = args.getBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE");
		trackingKey = args.getString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY");
		domainUrls = args.getStringArray("de.talnolor.framework.WebViewScreen.DOMAIN_URLS");
		postData = args.getString("de.talnolor.framework.WebViewScreen.POST_DATA");
		Serializable serializable = args.getSerializable("de.talnolor.framework.WebViewScreen.EXTRA_JS_INTERFACE");
		// Any other Serializable under this key is ignored, and the bridge stays null.
		if (serializable instanceof JavascriptBridgeBase) {
			jsInterface = (JavascriptBridgeBase) serializable;
		}
		setTitle(args.getString("de.talnolor.framework.WebViewScreen.TITLE"));
		hasOwnTitle = true;
		if (args.getBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON")) {
			addMenuAction(new RefreshMenuAction(0, () -> refresh()));
		}

		// progressBar is set in onCreateView, so this callback relies on the view having been
		// created. A value of 40 shows the bar at 40, and 100 hides it.
		webChromeClient = new ProgressChromeClient(this, percent -> {
			progressBar.setIndeterminate(false);
			progressBar.setProgress(percent);
			if (percent == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Screens that show changing content say no (LineWebViewScreen). The web view is kept either way:
	 * such a screen updates the page it shows in place, which a new view would lose.
	 */
	public boolean isCacheEnabled() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once. On later calls the same root is removed from its old
		// parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_webview, container, false);

			webView = rootView.findViewById(de.talnolor.spf.R.id.webview);
			progressBar = rootView.findViewById(de.talnolor.spf.R.id.progress_webview);
			if (AppUtils.isDebug()) {
				// This switch applies to every WebView in the process, not just this one.
				WebView.setWebContentsDebuggingEnabled(true);
			}

			WebSettings settings = webView.getSettings();

			if(AppSettings.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
				settings.setUserAgentString(UserAgentUtils.getUserAgent(getContext()));
			}

			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setSupportMultipleWindows(true);
			if (darkModeEnabled) {
				WebViewExtensionsKt.setupDarkmode(webView);
			}
			if(AppSettings.instance.getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
				// Passing true also clears the cached files on disk.
				webView.clearCache(true);
			}
			webView.setWebChromeClient(webChromeClient);
			webView.setWebViewClient(new CustomWebViewClient(this, requireContext(), callExternalBrowser, url, domainUrls));

			if (jsInterface != null) {
				// Page scripts reach the bridge under the name WebViewInterface.
				webView.addJavascriptInterface(jsInterface, "WebViewInterface");
			}
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracks the screen on every resume, not just the first.
		if (trackingKey != null) {
			Webbug.trackScreen(requireActivity(), trackingKey);
		}
		if (!pendingInitialLoad) {
			return;
		}
		pendingInitialLoad = false;
		// Uses the post data from the arguments, or whatever loadUrl stored before the view
		// existed.
		loadUrl(postData, postDataFlag);
	}

	public final void loadUrl(final String postData, final boolean postDataFlag) {
		this.postData = postData;
		this.postDataFlag = postDataFlag;

		// Before the view exists, the data is only stored, and the first onResume loads it.
		if (rootView == null)
			return;

		AppUtils.runOnUiThreadAndWait(new WebViewLoadTask(this, postData, postDataFlag));
	}

}
