/*
 * Hosts a ticket shop page in a WebView and hands links to other hosts to an external browser.
 * create packs the page parameters into the arguments. onAttach turns them into the URL with
 * client query parameters, starts the browser manager, installs back handling and registers the
 * authentication helpers, and onDetach cancels and unregisters them again. onCreateView builds the
 * WebView, exposes the WebViewTicketing JavaScript interface with those helpers and a loadUrl
 * reference, and then loads the URL, so it relies on onAttach having run first. onResume reacts
 * when the user returns from the external browser, and the dispatch methods post a JsCallRunnable
 * on the UI thread.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import de.talnolor.spf.R
import com.google.android.gms.common.wrappers.Wrappers
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.EosTicketAuthenticationHelper
import de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.utils.extension.setupDarkmode
import talnolor.BaseFragment as ActionFragment
import de.talnolor.utils.isDeviceOnline
import de.talnolor.utils.runOnUiThread
import androidx.activity.OnBackPressedCallback as BackPressedCallbackBase

/**
 * A Fragment that is able to embed a WebView or, alternatively, open a external system web browser via
 * [browserManager].
 */
class TicketWebFragment : ActionFragment() {

    @JvmField
    var webView: WebView? = null // set onCreateView
    /**
     * Holds the argument URL with the client query parameters appended; shouldOverrideUrlLoading
     * compares each requested host with this URL's host.
     */
    var url: String? = null // set onAttach
    var shpContext: String? = null // set onAttach
    var reconKey: String? = null // set onAttach
    var addData: String? = null // set onAttach
    var provider: String? = null // set onAttach
    var leaveDialog = false // set onAttach
    /**
     * Built when the fragment is constructed: if the class cannot be loaded or instantiated, or is
     * not an ExternalBrowserManager, the exception is printed and DefaultExternalBrowserManager is
     * used instead.
     */
    val browserManager: ExternalBrowserManager = try {
        // Optional Chrome Custom Tabs implementation, loaded by reflection
        val ctabsClass = Class.forName("de.talnolor.web.ChromeCustomTabsExternalBrowserManager")
        ctabsClass.newInstance() as ExternalBrowserManager
    } catch (e: Exception) {
        e.printStackTrace()
        DefaultExternalBrowserManager()
    }
    var eosRequestHelper: EosDataRequestHelper? = null
    /**
     * Set when a link was handed to the external browser; onResume reads it and then clears it
     * together with skipNextResume.
     */
    var externalBrowserOpened: Boolean = false
    /**
     * Makes the next onResume skip the redirect result once; it is cleared on every resume.
     */
    var skipNextResume: Boolean = false
    /**
     * Created in onCreate; onShowFileChooser can only be reached after onCreateView, which comes
     * after onCreate.
     */
    lateinit var fileChooserHandler: FileChooserHandler
    /**
     * Keyed by helper type. onAttach adds eos_shop and openid when their checks pass, the map is
     * passed to the JavaScript interface, and onDetach cancels and unregisters every entry.
     */
    val authHelpers: HashMap<String, TicketAuthenticationHelper> =
        HashMap()

    companion object {
        // Passed to JsCallRunnable by dispatchPrimary, while dispatchSecondary passes 1 in the
        // same position.
        const val INDEX = 0

        // Stores every parameter in the arguments Bundle under the keys that onAttach reads back,
        // so the values survive re-creation of the fragment.
        fun create(
            url: String?,
            shpContext: String?,
            reconKey: String?,
            addData: String?,
            provider: String?,
            leaveDialog: Boolean,
        ): TicketWebFragment {
            val b = Bundle().apply {
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_URL", url)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_SHP_CTX", shpContext)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_RECON_KEY", reconKey)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_ADD_DATA", addData)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_PROVIDER", provider)
                putBoolean("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_LEAVE_DIALOG", leaveDialog)
            }
            return TicketWebFragment().apply { arguments = b }
        }
    }

    /**
     * Answers from the WebView's history, so it may only be called while the view exists.
     */
    override fun hasInternalBackStates(): Boolean = webView!!.canGoBack()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a TicketingActivity receives the WebScreenCallback; onDetach clears it under the
        // same condition.
        if (requireActivity() is TicketingActivity) {
            (requireActivity() as TicketingActivity).setCallback(WebScreenCallback(this))
        }
        arguments?.let {
            // The URL extra is required, and a missing one throws here. When arguments is null,
            // url and the other fields stay null.
            val ticketUrl = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_URL")!!
            val uriBuilder = Uri.parse(ticketUrl).buildUpon()
            // An empty result from LanguageUtils makes the filter below drop the lang parameter.
            val lang = LanguageUtils.replaceLanguagePlaceholder(context, "<LANG2>")
            // If the package cannot be found, packageInfo is null, appVersion becomes empty and is
            // dropped.
            val packageInfo: PackageInfo? = try {
                Wrappers.packageManager(context)
                    .getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            // Append the client parameters, leaving out empty values
            mapOf(
                "appType" to "android",
                "lang" to lang,
                "appVersion" to (packageInfo?.versionCode?.toString() ?: ""),
                "clientId" to AppConfig.instance.getString("TICKETING_CLIENT_ID", "")
            ).filterValues { v -> v.isNotEmpty() }
                .forEach { key, value -> uriBuilder.appendQueryParameter(key, value) }
            // Example: with lang de, versionCode 42 and an empty client id, a URL ending in ?a=1
            // ends in ?a=1&appType=android&lang=de&appVersion=42, with clientId left out.
            url = uriBuilder.build().toString()
            shpContext = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_SHP_CTX")
            reconKey = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_RECON_KEY")
            addData = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_ADD_DATA")
            provider = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_PROVIDER")
            leaveDialog = it.getBoolean("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_LEAVE_DIALOG")
        }
        // Started on each attach and stopped in onDetach.
        browserManager.start()
        defaultMenuActions = true

        // Because this fragment is the lifecycle owner, the callback only receives back presses
        // while the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : BackPressedCallbackBase(true) {

            override fun handleOnBackPressed() {
                // Order: WebView history first, then the leave question if it was requested,
                // otherwise plain navigation back.
                if (webView!!.canGoBack()) webView!!.goBack()
                else if (leaveDialog) {
                    AlertDialog.Builder(requireContext()).apply {
                        // title here is the fragment's title, which onReceivedTitle updates from
                        // the page.
                        setTitle(title)
                        setMessage(getString(R.string.haf_ticket_leave_dialog_question))
                        // Yes resets the navigation; No or cancelling keeps the page open.
                        setPositiveButton(R.string.haf_yes) { _, _ ->
                            NavigationUtils.getNavigation(this@TicketWebFragment).reset()
                        }
                        setNegativeButton(R.string.haf_no, null)
                        setCancelable(true)
                        show()
                    }
                } else NavigationUtils.getNavigation(this@TicketWebFragment).goBack()
            }
        })

        // The eos_shop authentication helper and the eos request helper are only created together,
        // under the same feature check.
        if (ServiceLocator.isTicketingFeatureEnabled(3)) {
            authHelpers["eos_shop"] = EosTicketAuthenticationHelper(requireActivity(), this)
            eosRequestHelper = EosDataRequestHelper(requireActivity(), this)
        }

        // The openid helper exists only when a runtime provider is registered under the token key.
        if (RuntimeConfigProvider.providers.containsKey("de.talnolor.auth.TOKEN")) {
            authHelpers["openid"] = OpenidTicketAuthenticationHelper(
                requireActivity(),
                this
            )
        }
        // Each helper is registered right after creation, while the activity is attached; onDetach
        // undoes every registration.
        for (helper in authHelpers.values) helper.register()
        eosRequestHelper?.register()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any view exists, so onShowFileChooser can always use it.
        fileChooserHandler = FileChooserHandler(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ticket_web, container, false)
        webView = view.findViewById(R.id.ticket_web_content)
        with(webView!!.settings) {
            // Pages load without the WebView cache. JavaScript must be on for the ticketing
            // interface added below.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            // With multiple windows enabled, window.open requests arrive in onCreateWindow and are
            // passed to WebViewPopupHandler.
            setSupportMultipleWindows(true) // also see the onCreateWindow implementation below
        }

        // Page scripts reach this object under the name WebViewTicketing. It receives the values
        // read in onAttach, the helpers, and loadUrl, so it can load further URLs into this
        // WebView.
        webView!!.addJavascriptInterface(
            TicketJavaScriptInterface(
                viewLifecycleOwner,
                requireActivity(),
                NavigationUtils.getNavigation(this),
                shpContext,
                reconKey,
                addData,
                provider,
                authHelpers,
                eosRequestHelper,
                webView!!::loadUrl
            ),
            "WebViewTicketing"
        )

        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The popup handler decides whether a window is created, and its result is
                // returned to the WebView unchanged.
                return WebViewPopupHandler.handleCreateWindow(view, isUserGesture, resultMsg)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                // Null or empty titles are ignored, so the previous title stays on both the
                // fragment and the activity.
                if (!TextUtils.isEmpty(title)) {
                    this@TicketWebFragment.title = title
                    requireActivity().title = title
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView that the handler now owns filePathCallback and
                // is the one that answers it.
                fileChooserHandler.showFileChooser(webView, filePathCallback, fileChooserParams)
                return true
            }
        }

        webView!!.webViewClient = object : SecureWebViewClient(requireContext()) {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                // Call all WebViewHistoryListeners on historyChanged event
                if (isAdded) {
                    NavigationUtils.getNavigation(this@TicketWebFragment).run {
                        for (listener in historyListeners) {
                            listener.onHistoryChanged()
                        }
                    }
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            @Suppress("DEPRECATION")
            @SuppressLint("MissingSuperCall")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Offline devices get the fixed offline text, otherwise the WebView's description
                // is shown. The super call is not made, and an error page replaces the failed one.
                val deviceOffline = !requireContext().isDeviceOnline()
                val errorMessage =
                    if (deviceOffline) requireContext().getString(R.string.haf_error_device_offline) else description

                // Loaded with a null base URL and history URL; the page has the error caption as
                // its title and heading, with the message inserted into the HTML as a paragraph.
                view?.loadDataWithBaseURL(
                    null,
                    "<html><head><title>" + requireContext().resources.getString(R.string.haf_error_caption) + "</title></head>" + "<body><h4>" +
                            requireContext().resources.getString(R.string.haf_error_caption) + "</h4><p>" + errorMessage + "</p></body></html>",
                    "text/html",
                    "UTF-8",
                    null
                )
            }

            override fun shouldOverrideUrlLoading(view: WebView?, requestedUrl: String?): Boolean {
                val newUrl = Uri.parse(requestedUrl)
                // Hosts are compared with the fragment's starting URL, not the page currently
                // shown, and case is ignored. Example: a link whose host differs only in letter
                // case stays in the WebView, and so does a link with a null host; both go to the
                // super method.
                val currentUrl = Uri.parse(url)

                val newUrlHost = newUrl.host
                val currentUrlHost = currentUrl.host

                // If the host changes, the link is opened in an external browser.
                return if (newUrlHost != null && !newUrlHost.equals(currentUrlHost, true)) {
                    if (browserManager.openExternally(requireContext(), requestedUrl)) {
                        externalBrowserOpened = true
                    } else {
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.haf_error_caption)
                            .setMessage(R.string.haf_error_no_browser_installed)
                            .setPositiveButton(R.string.haf_ok, null)
                            .show()
                    }
                    // The result is true in both branches, so the WebView never loads the foreign
                    // URL itself, even when no browser could open it.
                    true
                } else {
                    return super.shouldOverrideUrlLoading(view, requestedUrl)
                }
            }
        }

        webView!!.setupDarkmode()
        // Loads the URL built in onAttach, which runs before onCreateView, so url is set whenever
        // arguments were present.
        webView!!.loadUrl(url)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the field after destroy keeps later code from reaching a destroyed WebView
        // through it.
        webView!!.destroy()
        webView = null
    }

    override fun onDetach() {
        super.onDetach()
        // Mirrors onAttach: the callback is only cleared for a TicketingActivity.
        if (requireActivity() is TicketingActivity) {
            (requireActivity() as TicketingActivity).clearCallback()
        }
        requireContext()
        browserManager.stop()
        // Each helper is cancelled, then unregistered. Afterwards only eos_shop is removed from
        // the map, and a later onAttach stores fresh helpers under the keys whose checks pass.
        for (helper in authHelpers.values) {
            helper.cancel()
            helper.unregister()
        }
        authHelpers.remove("eos_shop")
        eosRequestHelper?.unregister()
    }

    override fun onResume() {
        super.onResume()

        // Only after returning from an external browser, unless the next resume is to be skipped
        if (externalBrowserOpened && !skipNextResume) {
            runOnUiThread(RedirectResultRunnable(this, null, true))
        }
        externalBrowserOpened = false
        skipNextResume = false
    }

    fun dispatchPrimary(sysToken: String?, mobileSysToken: String?, successUrl: String?, canceledUrl: String?) {
        // Posts the runnable through runOnUiThread with INDEX, which marks the primary call.
        runOnUiThread(JsCallRunnable(this, canceledUrl, sysToken, successUrl, mobileSysToken, INDEX))
    }

    fun dispatchSecondary(sysToken: String?, mobileSysToken: String?, fragmentId: String?) {
        // Posts the same runnable type with 1 as its last argument and null in the fifth position.
        runOnUiThread(JsCallRunnable(this, sysToken, mobileSysToken, fragmentId, null, 1))
    }
}
