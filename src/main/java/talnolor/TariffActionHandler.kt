/*
 * Turns tariff content from a connection into a TariffAction and later carries that action out.
 * resolveTariffSpec decodes the Base64 content and picks an action type from the content type, the
 * enabled features and the available ticketing connectors. It walks the alternative contents
 * recursively until one of them yields an action. dispatchTariffAction switches on the action
 * type: it opens screens through the navigator, hands off to ticketing connectors or other apps,
 * and reports through trackTariffAction, returning whether anything was shown. URL_APP actions
 * built during resolution carry an already resolved fallback, which dispatch follows when neither
 * the app nor the URL can be opened.
 */
package talnolor

import talnolor.ExternalLink as TariffAction
import talnolor.TariffSearchFilter as TariffSearchRequest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.IntentUtils
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putLocation
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import talnolor.Navigation as ViewNavigator
import de.talnolor.utils.viewUrl

object TariffActionHandler {
    /**
     * Without external content, or without its primary content object, this returns an empty
     * TariffAction; otherwise resolution starts from that primary content.
     */
    fun resolveTariff(
        context: Context?,
        externalContent: ExternalContentObject?,
        tariff: Tariff?
    ): TariffAction {
        var ret = TariffAction()
        if (externalContent != null) {
            val content = externalContent.content
            if (content != null) {
                ret = resolveTariffSpec(context, content, externalContent, tariff)
            }
        }
        return ret
    }

    /**
     * Each branch that matches returns an action, and any branch that does not falls through to
     * the alternatives at the end, so the first content in the chain that can be served wins.
     * Example: primary P with alternatives [A, B] tries P, then A with remaining [B], then B with
     * an empty list, and finally returns an empty TariffAction.
     */
    fun resolveTariffSpec(
        context: Context?,
        contentO: ContentObject,
        externalContent: ExternalContentObject,
        tariff: Tariff?
    ): TariffAction {
        var contentRaw = ""
        try {
            // A decoding failure is swallowed, so the branches below still run and build their
            // actions from the unchanged raw content.
            contentRaw = String(Base64.decode(contentO.content, Base64.DEFAULT))
        } catch (ignored: Exception) {
        }
        val type = contentO.type
        var productData: TariffProductDataModel? = null
        // Types that are neither TARIFF_WITH_LIB nor an EOS product type take this branch; those
        // two kinds go to the ticketing connector branches below.
        if (!isEosProductType(type) && TariffType.TARIFF_WITH_LIB !== type) {
            // web tariffs are only offered if enabled or a web shop url is set for the provider
            if (contentO.type === TariffType.TARIFF_WITH_WEB && (AppFeatures.isWebTicketingEnabled()
                        || AppSettings.instance.getWebShopUrls().containsKey(externalContent.provider))
            ) {
                // The reconstruction key comes from the tariff only when one is passed; a null
                // tariff still yields a web action, just without a key.
                var reconstructionKey: String? = null
                if (tariff != null) reconstructionKey = tariff.tariffReconstructionKey
                return TariffAction(
                    externalContent.text,
                    externalContent.iconName,
                    contentO.type,
                    contentRaw,
                    externalContent.provider,
                    reconstructionKey
                )
            }
            // URL_APP always returns here. When alternatives exist, the first one is resolved
            // eagerly and stored as urlAppAlternativeExternalLink, which dispatchTariffAction
            // falls back to if neither the app nor the URL opens.
            if (contentO.type === TariffType.URL_APP) {
                val action = TariffAction(
                    externalContent.text,
                    externalContent.iconName,
                    contentO.type,
                    contentRaw
                )
                // The alternatives are copied into a new list, so removing the head below leaves
                // the caller's externalContent untouched; the copy carries the rest of the chain
                // into the nested resolution.
                val nextContent = ExternalContentObject(
                    externalContent.content, ArrayList(
                        externalContent.contentAlt
                    ), externalContent.text, externalContent.textS,
                    externalContent.iconName, externalContent.provider, externalContent.providerName
                )
                val altChild = nextContent.contentAlt as MutableList<ContentObject?>
                if (altChild.size > 0) {
                    val altTariff = resolveTariffSpec(context, altChild.removeAt(0)!!, nextContent, tariff)
                    action.urlAppAlternativeExternalLink = altTariff
                }
                return action
            }
            // Because && binds tighter than ||, WITHOUT_CONTENT only matches when no alternatives
            // are left; with alternatives it falls through and the next one is tried. The other
            // listed types return the decoded content as is, without a reconstruction key.
            if (contentO.type === TariffType.URL_EXT || contentO.type === TariffType.URL_UNIVERSAL || contentO.type === TariffType.URL_INT_EMBEDDED || contentO.type === TariffType.URL_INT || contentO.type === TariffType.APP_CTX || contentO.type === TariffType.TARIFF_XBOOK || contentO.type === TariffType.POST_REQUEST || contentO.type === TariffType.WITHOUT_CONTENT && externalContent.contentAlt.size == 0) {
                return TariffAction(
                    externalContent.text, externalContent.iconName, contentO.type,
                    contentRaw, externalContent.provider, fareInfo = null
                )
            }
        } else if (ServiceLocator.isTicketingFeatureEnabled(3) && tariff != null) {
            // Reached for EOS product types or TARIFF_WITH_LIB when feature 3 is enabled and a
            // tariff is present. Product data is parsed from the tariff's booking result and the
            // decoded content; a parsing exception leaves productData null, so the alternatives
            // are tried next.
            val connector =
                ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
            val contentType = contentO.type

            // try to create the product data from the given tariff
            try {
                productData = TariffParser.parseTariff(
                    tariff.bookingResult,
                    contentRaw,
                    tariff.tariffReconstructionKey,
                    contentType
                )
            } catch (ignored: Exception) {
            }
            if (connector != null && productData != null) {
                // Non-flat fares are accepted directly; flat fares are accepted only when the
                // connector reports the ticket as available.
                if (!productData.isFlatFare || connector.isTicketAvailable(
                        context,
                        TariffProductDataWrapper(productData)
                    )
                ) {
                    // tariff definition in case the ticket shop product should be shown
                    val contentType1 =
                        if (isEosProductType(contentO.type)) contentO.type else TariffType.TARIFF_WITH_EOS_MOBILE_SHOP
                    // TARIFF_WITH_LIB is mapped to TARIFF_WITH_EOS_MOBILE_SHOP while EOS product
                    // types keep their own type, so dispatchTariffAction routes both to its EOS
                    // branch.
                    val action = TariffAction(
                        externalContent.text,
                        externalContent.iconName,
                        contentType1,
                        contentRaw
                    )
                    action.provider = externalContent.provider
                    // The definition points back to the action itself and carries the parsed
                    // product, which the EOS dispatch branch later reads through
                    // tariffDefinition.tariffProductData.
                    action.tariffDefinition = (
                        TariffDefinition(
                            externalLink = action,
                            tariffProductData = productData,
                            reconstructionKey = tariff.tariffReconstructionKey
                        )
                    )
                    return action
                }
            }
        } else if (ServiceLocator.isTicketingFeatureEnabled(2)) {
            // Reached when the content is an EOS product type or TARIFF_WITH_LIB but feature 3 is
            // off or no tariff was passed. It is not tried when the previous branch ran and
            // produced nothing.
            val connector =
                ServiceLocator.createTicketingConnector(BytemarkBridge::class.java)
            if (connector != null) {
                // The connector is started when isBitSetMulti accepts its connectorTypes() for 1,
                // and an action is offered only when it accepts them for 3; otherwise resolution
                // moves on to the alternatives.
                if (BitUtils.isBitSetMulti(connector.connectorTypes(), 1)) {
                    connector.start()
                }
                if (BitUtils.isBitSetMulti(connector.connectorTypes(), 3)) {
                    val action = TariffAction(
                        externalContent.text,
                        externalContent.iconName,
                        TariffType.TARIFF_WITH_BYTEMARK,
                        contentRaw
                    )
                    return action
                }
            }
        }

        // recursive call to try next alternative
        if (externalContent.contentAlt.size > 0) {
            // The head of the copied list becomes the next content and the rest travels with
            // nextContent. Each level therefore sees one alternative fewer, and the recursion ends
            // once the list is empty.
            val nextContent = ExternalContentObject(
                externalContent.content, ArrayList(
                    externalContent.contentAlt
                ), externalContent.text, externalContent.textS,
                externalContent.iconName, externalContent.provider, externalContent.providerName
            )
            return resolveTariffSpec(
                context, (nextContent.contentAlt as MutableList<ContentObject?>).removeAt(0)!!, nextContent,
                tariff
            )
        }
        // An action built without arguments signals that no content in the chain could be
        // resolved.
        return TariffAction()
    }

    /**
     * True for TARIFF_WITH_EOS_MOBILE_SHOP and for the three EOS product subtypes.
     */
    fun isEosShop(contentO: TariffType): Boolean {
        return contentO === TariffType.TARIFF_WITH_EOS_MOBILE_SHOP || isEosProductType(contentO)
    }

    /**
     * Only the three EOS product subtypes are matched; the plain shop type is not, so
     * resolveTariffSpec handles it in its first branch.
     */
    fun isEosProductType(type: TariffType?): Boolean {
        return TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_PROD === type || TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_RELATION === type || TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_SERIAL === type
    }

    /**
     * True for the four EOS shop types and ten further types; WITHOUT_CONTENT, which
     * resolveTariffSpec can return, is not among them.
     */
    fun supportsTariffAction(type: TariffType): Boolean {
        return isEosShop(type) || TariffType.TARIFF_WITH_WEB === type || TariffType.TARIFF_WITH_BYTEMARK === type || TariffType.URL_EXT === type || TariffType.URL_APP === type || TariffType.URL_INT === type || TariffType.URL_UNIVERSAL === type || TariffType.URL_INT_EMBEDDED === type || TariffType.APP_CTX === type || TariffType.TARIFF_XBOOK === type || TariffType.POST_REQUEST === type
    }

    /**
     * Dispatches with view flag 7 and without resetting the stack, discarding the result; with
     * flag 7 a started tariff search does not force a new layer.
     */
    @JvmStatic
    fun openTariffAction(
        activity: Activity, ta: TariffAction,
        navigator: ViewNavigator?, trackingAction: String?
    ) {
        dispatchTariffAction(activity, ta, navigator, trackingAction, 7, false)
    }

    /**
     * Returns true only when something was shown or handed off; every case that cannot act falls
     * out of the when and returns false. Most branches track before their checks, so a tracked
     * action can still return false. The navigator is dereferenced with !! wherever a screen is
     * shown or the stack is reset, so it must be non-null on those paths.
     */
    fun dispatchTariffAction(
        activity: Activity, ta: TariffAction,
        navigator: ViewNavigator?, trackingAction: String?, viewFlag: Int, resetStack: Boolean
    ): Boolean {
        when (ta.type) {
            TariffType.APP_CTX -> {
                trackTariffAction(
                    trackingAction,
                    "appcontext",
                    ta.provider
                )
                // The content names the target screen and must be non-null here. For the overview
                // screen, the connection is used first, then the location, then the tariff info
                // box; the first one present wins, and with none of them nothing is shown.
                if (ta.content!! == "TariffOverviewScreen") {
                    val con = ta.connection
                    if (con != null) {
                        val args = TariffListArguments()
                        args.setConnection(con)
                        // Request params are serialized with argument 0 and are stored as null
                        // when the action has none.
                        args.arguments.putString(
                            "de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS",
                            ta.requestParams?.serialize(0)
                        )
                        val screen = TariffListScreen()
                        screen.setArguments(args.arguments)
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        navigator!!.showViewAt(screen, viewFlag)
                        return true
                    }
                    val loc = ta.location
                    if (loc != null) {
                        val args: Bundle = Bundle()
                        args.putLocation(
                            "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION",
                            loc
                        )
                        val screen = TariffListScreen()
                        screen.setArguments(args)
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        navigator!!.showViewAt(screen, viewFlag)
                        return true
                    }
                    val box = ta.tariffInfoBox
                    if (box != null) {
                        val args: Bundle = Bundle()
                        args.putParcelable(
                            "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                            JsonParcel(JsonParcel.Payload.FromSerializableX(box, TariffInfoBox.serializer()))
                        )
                        val screen = TariffListScreen()
                        screen.setArguments(args)
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        navigator!!.showViewAt(screen, viewFlag)
                        return true
                    }
                } else if (ta.content!! == "TariffInfoBoxGroupScreen") {
                    val con = ta.connection
                    if (con != null) {
                        // A new view model is primed with the connection and the request params
                        // before the screen receives it. The fetch is launched in its scope only
                        // for non-partial connections when the refresh mode is TARIFF_SCREEN.
                        val viewModel = TariffInfoBoxGroupViewModel()
                        viewModel.connectionData.value = Pair(con, ta.requestParams)
                        if (!con.isPartial && AppSettings.instance
                                .getTariffRefreshMode() == MainConfig.TariffRefreshMode.TARIFF_SCREEN
                        ) {
                            viewModel.viewModelScope.launch {
                                viewModel.fetchTariffInfoBoxGroup(
                                    activity,
                                    con,
                                    ta.requestParams
                                )
                            }
                        }
                        val screen = TariffInfoBoxGroupScreen()
                        screen.setViewModel(viewModel)
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        navigator!!.showViewAt(screen, viewFlag)
                        return true
                    }
                } else if (ta.content!!.startsWith("TariffSearch:")) {
                    // The 13 prefix characters are cut off, so content "TariffSearch:xyz" yields
                    // the request string "xyz".
                    val request: TariffSearchRequest =
                        TariffSearchRequest(ta.content!!.substring(13))
                    // A request that should start immediately but cannot search shows an error
                    // toast and reports failure.
                    if (request.start && !request.canSearch) {
                        UiUtils.showToast(activity, activity.getString(R.string.haf_error_caption), 1)
                        return false
                    }
                    if (request.start) {
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        // a new layer is only forced if the view flag is not 7
                        val replace_search = viewFlag != 7
                        // Location resolution and the search run on a new thread and report back
                        // through TariffScreenCallback. True is returned as soon as the thread
                        // starts, before any result exists. From openTariffAction the flag is 7,
                        // so both replace flags are false.
                        Thread(
                            LocationResolveRunnable(
                                TariffSearchParams(
                                    request.searchParams
                                ), request,
                                TariffScreenCallback(
                                    activity, navigator,
                                    replace_search, null, replace_search
                                )
                            )
                        ).start()
                        return true
                    } else {
                        // Requests that do not start immediately open the search screen with the
                        // request set on it.
                        val screen = TariffSearchScreen()
                        screen.setRequest(request)
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        navigator!!.showViewAt(screen, viewFlag)
                        return true
                    }
                }
            }

            TariffType.TARIFF_WITH_EOS_MOBILE_SHOP, TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_PROD, TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_RELATION, TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_SERIAL -> {
                trackTariffAction(
                    trackingAction,
                    "library-tariff",
                    ta.provider
                )
                // Needs the tariffDefinition attached by resolveTariffSpec. An action without it,
                // without product data, with feature 3 off, or with no connector returns false.
                if (ta.tariffDefinition != null) {
                    val product = ta.tariffDefinition!!.tariffProductData
                    if (ServiceLocator.isTicketingFeatureEnabled(3)
                        && product != null) {
                        val connector: TicketEosConnector? =
                            ServiceLocator.createTicketingConnector(
                                TicketEosConnector::class.java
                            )
                        if (connector != null) {
                            // The connector shows the product itself, so the navigator is only
                            // used to reset the stack, and only after the product is shown.
                            connector.showProduct(
                                activity,
                                TariffProductDataWrapper(product)
                            )
                            if (resetStack) {
                                navigator!!.reset()
                            }
                            return true
                        }
                    }
                }
            }

            TariffType.TARIFF_WITH_WEB -> {
                trackTariffAction(
                    trackingAction,
                    "webview-tariff",
                    ta.provider
                )
                // The tariff id comes from the connection's tariff and the reconstruction key from
                // the tariff definition; the key defaults to empty when either is missing.
                var tariffId: String? = null
                if (ta.connection != null) {
                    tariffId = ta.connection!!.getTariff()?.additionalData
                }
                var reconstructionKey: String = ""
                if (ta.tariffDefinition != null) {
                    reconstructionKey = ta.tariffDefinition!!.reconstructionKey ?: ""
                }
                val appSettings: AppSettings = AppSettings.instance
                val webShopUrls = appSettings.getWebShopUrls()
                // The configured TICKETING_WEB_SHOP_URL, resolved through TicketingUrlUtils, is
                // the default. A provider entry in the web shop map overrides it even when that
                // entry is null, and a null or empty URL ends in false.
                var webShopUrl: String? = TicketingUrlUtils
                    .resolveUrl(appSettings.context, appSettings.getStringOrDefault("TICKETING_WEB_SHOP_URL", ""))
                if (webShopUrls.containsKey(ta.provider)) {
                    webShopUrl = webShopUrls[ta.provider]
                }
                if (webShopUrl != null && webShopUrl.isNotEmpty()) {
                    if (resetStack) {
                        navigator!!.reset()
                    }
                    // Unlike the other screen branches, this one shows the screen through showView
                    // with a null second argument.
                    val screen = TicketWebFragment.create(
                        webShopUrl, ta.content,
                        reconstructionKey, tariffId, ta.provider, true
                    )
                    navigator!!.showView(screen, null, viewFlag)
                    return true
                }
            }

            TariffType.URL_APP -> {
                trackTariffAction(
                    trackingAction,
                    "url-interapp",
                    ta.provider
                )
                // Tries in order: opening an app by id, viewing the content as a URL in a new
                // task, and finally dispatching the fallback action with the same flags. Each
                // success resets the stack if asked and returns true.
                val targetApp = ta.content
                if (targetApp != null) {
                    if (IntentUtils.openAppById(activity, targetApp, false)) {
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        return true
                    }
                    if (activity.viewUrl(targetApp, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        return true
                    }
                    if (ta.urlAppAlternativeExternalLink != null) return dispatchTariffAction(
                        activity,
                        ta.urlAppAlternativeExternalLink!!, navigator, trackingAction, viewFlag, resetStack
                    )
                }
            }

            TariffType.URL_INT -> {
                trackTariffAction(
                    trackingAction,
                    "url-internal",
                    ta.provider
                )
                val url = ta.content
                if (url != null) {
                    // The connection's reconstruction key reaches the page through a
                    // ReconstructionKeyBridge set as the screen's JavaScript interface; the URL is
                    // resolved through TicketingUrlUtils first.
                    val reconstructionKey = ta.connection?.getReconstructionKey()
                    val finalUrl = TicketingUrlUtils.resolveUrl(activity, url)
                    val webViewScreenArgs: Bundle = Bundle()
                    webViewScreenArgs.putString("de.talnolor.framework.WebViewScreen.URL", finalUrl)
                    webViewScreenArgs.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                    webViewScreenArgs.putSerializable(
                        "de.talnolor.framework.WebViewScreen.EXTRA_JS_INTERFACE",
                        ReconstructionKeyBridge(reconstructionKey)
                    )
                    val screen = WebViewScreenBase()
                    screen.setArguments(webViewScreenArgs)
                    if (resetStack) navigator!!.reset()
                    navigator!!.showViewAt(screen, viewFlag)
                    return true
                }
            }

            TariffType.TARIFF_WITH_BYTEMARK -> {
                trackTariffAction(
                    trackingAction,
                    "library-tariff",
                    ta.provider
                )
                // The content is passed unchanged to the connector, and without a connector the
                // action returns false; resetStack is not applied on this path.
                val ticketConnector =
                    ServiceLocator.createTicketingConnector(BytemarkBridge::class.java)
                if (ticketConnector != null) {
                    ticketConnector.openTicket(activity, ta.content)
                    return true
                }
            }

            TariffType.URL_UNIVERSAL -> {
                trackTariffAction(
                    trackingAction,
                    "url-universal",
                    ta.provider
                )
                // Opens the content as a URL in a new task; a null content or a failed view
                // returns false.
                if (ta.content != null && activity.viewUrl(ta.content, Intent.FLAG_ACTIVITY_NEW_TASK)
                ) {
                    if (resetStack) {
                        navigator!!.reset()
                    }
                    return true
                }
            }

            TariffType.URL_INT_EMBEDDED -> {
                trackTariffAction(
                    trackingAction,
                    "url-int-embedded",
                    ta.provider
                )
                val td = ta.tariffDefinition
                // Needs both a tariff definition and non-empty content; the definition goes into
                // the arguments as a JsonParcel built with TariffDefinition's serializer.
                if (td != null && ta.content != null && ta.content!!.isNotEmpty()) {
                    val screen = TariffInfoWebviewScreen()
                    val screenArgs = Bundle()
                    screenArgs.putString("de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW", ta.content)
                    screenArgs.putParcelable(
                        "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_TARIFF_DEF",
                        JsonParcel(JsonParcel.Payload.FromSerializableX(td, TariffDefinition.serializer()))
                    )
                    screen.setArguments(screenArgs)
                    if (resetStack) navigator!!.reset()
                    navigator!!.showViewAt(screen, viewFlag)
                    return true
                }
            }

            TariffType.URL_EXT -> {
                trackTariffAction(
                    trackingAction,
                    "url-external",
                    ta.provider
                )
                // Same sequence as URL_APP: open the app by id, then the URL in a new task, then
                // the fallback action if one is set.
                val targetApp = ta.content
                if (targetApp != null) {
                    if (IntentUtils.openAppById(activity, targetApp, false)) {
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        return true
                    }
                    if (activity.viewUrl(targetApp, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                        if (resetStack) {
                            navigator!!.reset()
                        }
                        return true
                    }
                    if (ta.urlAppAlternativeExternalLink != null) return dispatchTariffAction(
                        activity,
                        ta.urlAppAlternativeExternalLink!!, navigator, trackingAction, viewFlag, resetStack
                    )
                }
            }

            // The content is a JSON object with a url and an optional body; for example, {"url":
            // "u", "body": "b"} opens the web view screen with URL u and POST_DATA b. Invalid JSON
            // is swallowed, and an empty url returns false, both without tracking.
            TariffType.POST_REQUEST -> try {
                val jsonUrlObj = JSONObject(ta.content)
                val url = jsonUrlObj.optString("url")
                val postData = jsonUrlObj.optString("body", "")
                if (!TextUtils.isEmpty(url)) {
                    trackTariffAction(
                        trackingAction,
                        "post-request",
                        ta.provider
                    )
                    val finalUrl = TicketingUrlUtils.resolveUrl(activity, url)
                    val webViewScreenArgs: Bundle = Bundle()
                    webViewScreenArgs.putString("de.talnolor.framework.WebViewScreen.URL", finalUrl)
                    webViewScreenArgs.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                    webViewScreenArgs.putString("de.talnolor.framework.WebViewScreen.POST_DATA", postData)
                    val screen = WebViewScreenBase()
                    screen.setArguments(webViewScreenArgs)
                    if (resetStack) navigator!!.reset()
                    navigator!!.showViewAt(screen, viewFlag)
                    return true
                }
            } catch (ignored: JSONException) {
            }

            else -> {}
        }
        return false
    }

    /**
     * Sends nothing when trackingAction is null; the provider pair is passed as null when there is
     * no provider.
     */
    fun trackTariffAction(trackingAction: String?, type: String, provider: String?) {
        if (trackingAction != null) {
            Webbug.trackEvent(
                trackingAction, Webbug.KeyValue("type", type),
                if (provider != null) Webbug.KeyValue("provider", provider) else null
            )
        }
    }

    /**
     * Exposes the reconstruction key through a getter annotated with JavascriptInterface, so
     * JavaScript in a WebView that has this interface can read it; the value is fixed at
     * construction and may be null.
     */
    class ReconstructionKeyBridge(reconstructionKey: String?) : JavascriptBridgeBase() {
        @get:JavascriptInterface
        override val reconstructionKey: String? = reconstructionKey
    }
}
