/*
 * Exposes a set of methods that a WebView page can call from JavaScript to drive web ticketing: it
 * hands back the shop context, reconstruction key, tariff data and provider given at construction,
 * stores tickets the page reports, and opens ticket, entitlement and product screens. Ticket
 * changes end in syncEntitlements, which runs one lazily created EntitlementSynchronizer shared
 * with showEntitlement. Payment calls find a PaymentService by key in
 * LocationConverter.paymentServices, run it in the owner's lifecycle coroutine scope, and post the
 * result to the UI thread tagged with the page's key. Because WebView calls these methods on a
 * background thread, UI work is posted to the main thread or launched in a lifecycle scope.
 */
package talnolor

import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCIBookingResult
import de.talnolor.proguard.Keep
import de.talnolor.spf.R
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.tracking.Webbug
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import androidx.fragment.app.FragmentActivity as BaseActivity
import com.google.gson.JsonParseException
import de.talnolor.utils.runOnUiThread
import kotlin.Result as Outcome
import de.talnolor.ticketing.PaymentService

class TicketJavaScriptInterface(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: BaseActivity,
    private val talnolorViewNavigation: Navigation,
    private val shopContext: String?,
    private val reconstructionKey: String?,
    private val tariffResultAdditionalData: String?,
    private val provider: String?,
    private val authenticators: HashMap<String, TicketAuthenticationHelper>,
    private val dataRequestHelper: EosDataRequestHelper?,
    val callbackListener: TicketingResultCallback<String?>,
) {

    /**
     * The store the page keeps its values in (e.g. "spfDeviceId", which EntitlementSynchronizer
     * reads); getValue and putValue dereference it with !!.
     */
    private val valueStoreRef = androidx.lifecycle.MutableLiveData<ValueStore?>(StorageProvider().store)

    @Keep
    @JavascriptInterface
    fun close() {
        // Clears the navigation stack, which is how the page leaves the ticketing view.
        talnolorViewNavigation.reset()
    }

    @Keep
    @JavascriptInterface
    fun fetchTicket(
        loadUrl: String?,
        errorUrl: String?,
        id: String,
        name: String,
        info: String,
        price: String,
        timeBought: String,
        timeValidStart: String,
        timeValidEnd: String
    ) {
        // Unparseable or missing timestamps become 0 in the built ticket rather than failing the
        // call.
        val ticket = buildTicket(
            id,
            name,
            info,
            price,
            timeBought,
            timeValidStart,
            timeValidEnd
        )
        ticket.loadURL = loadUrl
        ticket.errorURL = errorUrl
        // The status is set before storing, so the stored entry reads as LOADING until the fetch
        // callback updates it.
        ticket.status = Ticket.State.LOADING
        try {
            // An IllegalArgumentException from insert is swallowed, so fetching still goes ahead
            // even if the ticket could not be inserted.
            TicketStorage.getInstance().insert(ticket)
        } catch (e: IllegalArgumentException) {
            // ignored
        }
        // The callback stores the updated ticket before syncing, so entitlements are synchronized
        // against the ticket as fetched.
        // The first fetcher able to load this ticket fetches it; without one the ticket stays LOADING.
        CommonUtils.fetchers.firstOrNull { it.canFetch(ticket) }?.fetch(
            activity,
            ticket,
            fun() {
                TicketStorage.getInstance().update(ticket)
                syncEntitlements()
            }
        )
    }

    @Keep
    @JavascriptInterface
    fun getProperty(id: String?): String? {
        // Looks the id up in the app's MainConfig, letting the page read configuration values by
        // name.
        return MainConfig.instance.getString(id)
    }

    @Keep
    @JavascriptInterface
    fun getProvider(): String? {
        return provider
    }

    @Keep
    @JavascriptInterface
    fun getReconstructionKey(): String? {
        return reconstructionKey
    }

    /**
     * Get the shop context required for booking.
     *
     * @return the shop context
     */
    @Keep
    @JavascriptInterface
    fun getShopContext(): String? {
        return shopContext
    }

    @Keep
    @JavascriptInterface
    fun getTariffResultAdditionalData(): String? {
        return tariffResultAdditionalData
    }

    @Keep
    @JavascriptInterface
    fun getValue(key: String?): String? {
        // Returns whatever the store holds for key; a null key is passed straight to the store.
        return valueStoreRef.value!!.getString(key)
    }

    @Keep
    @JavascriptInterface
    fun pay(key: String?, paymentServiceKey: String?, payload: String?) {
        // Missing arguments end the call without any result being dispatched, so the page gets no
        // answer.
        if (key == null || paymentServiceKey == null || payload == null) {
            return
        }

        // Results arrive from the coroutine and are moved to the UI thread before being dispatched
        // under the page's key.
        val callback = object : TicketingResultCallback<Outcome<Unit>> {
            override fun onResult(r: Outcome<Unit>) {
                runOnUiThread(
                    ResultDispatchRunnable<Unit>(r, this@TicketJavaScriptInterface, key, 2)
                )
            }
        }

        // The service is chosen by paymentServiceKey; the first entry with an equal key wins.
        val paymentServiceIdentifier = LocationConverter.paymentServices.firstOrNull { it.paymentServiceKey == paymentServiceKey }
        if (paymentServiceIdentifier == null) {
            // An unknown service is reported to the page as a failure with the message
            // "unsupported payment type" instead of starting a payment.
            runOnUiThread(
                ResultDispatchRunnable<Unit>(
                    Outcome.failure(RuntimeException("unsupported payment type")),
                    this@TicketJavaScriptInterface,
                    key,
                    2
                )
            )
            return
        }

        // launchWhenCreated runs the payment only once the lifecycle is at least CREATED and
        // suspends it while below that state.
        lifecycleOwner.lifecycle.coroutineScope.launchWhenCreated {
            processPayment(
                callback,
                paymentServiceIdentifier,
                activity,
                key,
                payload
            )
        }
    }

    @Keep
    @JavascriptInterface
    fun putValue(key: String?, value: String?) {
        if (key == null || value == null) {
            return
        }

        // Null keys or values were rejected above, so the store only receives non-null pairs.
        valueStoreRef.value!!.putString(key, value)
    }

    @Keep
    @JavascriptInterface
    fun requestAuthCode(provider: String, scopes: String?, refresh: Boolean) {
        // A provider with no registered authenticator is ignored without a reply.
        authenticators[provider]?.requestToken(scopes, refresh)
    }

    @Keep
    @JavascriptInterface
    fun requestData(request: String?, arguments: String?): String? {
        // Without a data request helper the page receives null.
        return dataRequestHelper?.processRequest(request, arguments)
    }

    @Keep
    @JavascriptInterface
    fun setTicket(
        ticketType: String?,
        ticketObject: String?,
        id: String,
        name: String,
        info: String,
        price: String,
        timeBought: String,
        timeValidStart: String,
        timeValidEnd: String
    ) {
        // only HTML ticket objects are supported
        if (!Ticket.TicketType.HTML.name.equals(ticketType, ignoreCase = true)) {
            return
        }

        val ticket = buildTicket(
            id,
            name,
            info,
            price,
            timeBought,
            timeValidStart,
            timeValidEnd
        )
        ticket.ticketObject = ticketObject
        ticket.ticketObjectType = Ticket.TicketType.HTML
        ticket.status = Ticket.State.LOADED
        // Unlike fetchTicket, the ticket arrives complete, so it is stored with set as LOADED and
        // needs no fetcher.
        TicketStorage.getInstance().set(ticket)

        syncEntitlements()
    }

    @Keep
    @JavascriptInterface
    fun showConnectionDetails(reconKey: String) {
        lifecycleOwner
            .lifecycle
            .coroutineScope
            .launchWhenCreated {
                // Rebuilds the connection identified by the key and navigates to it, once the
                // lifecycle is at least CREATED.
                ReconstructConnectionJob(
                    connectionCode = reconKey,
                    activity = activity,
                    navigator = talnolorViewNavigation
                ).run()
            }
    }

    @Keep
    @JavascriptInterface
    fun showDialog(title: String?, content: String?, confirm: String?) {
        // Dialogs must be built on the main thread, while JavaScript calls arrive on a background
        // thread.
        activity.runOnUiThread {
            AlertDialog.Builder(activity).apply {
                setTitle(title)
                setMessage(content)
                setPositiveButton(confirm, null)
                setCancelable(true)
                show()
            }
        }
    }

    @Keep
    @JavascriptInterface
    fun showEntitlement(ticketId: String?) {
        // The stack is reset to the ticket web page first, so the entitlement screen opens on top
        // of it.
        talnolorViewNavigation.reset()
        talnolorViewNavigation.pushPage(TicketWeb)
        // Runs in the activity's lifecycle scope, so the sync and the display are cancelled if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            // show a progressdialog during sync
            val progress = AlertDialog.Builder(activity).apply {
                setView(R.layout.haf_view_progress_indeterminate)
            }.create()
            progress.show()
            // Syncing first makes sure a ticket just bought is present in TicketStorage before it
            // is looked up.
            syncWorker.value.synchronize()
            progress.dismiss()

            // get ticket by id and show entitlement
            val ticket = ticketId?.let {
                TicketStorage.getInstance().findTicketById(it)
            }
            // A null id and an id with no stored ticket both end in the error toast; a found
            // ticket with no fetcher able to handle it shows nothing.
            if (ticket != null) {
                val ticketFetcher = CommonUtils.fetchers.firstOrNull { it.canFetch(ticket) }
                ticketFetcher?.showTicket(activity, ticket)
            } else {
                UiUtils.showToast(
                    activity,
                    activity.getString(R.string.haf_tariff_show_entitlement_error, ticketId)
                )
            }
        }
    }

    @Keep
    @JavascriptInterface
    fun showTicketList() {
        // With the ticket list feature on, the app's own list fragment is shown; otherwise the
        // separate ticketing connector is opened.
        if (AppFeatures.isTicketListEnabled()) {
            talnolorViewNavigation.reset()
            talnolorViewNavigation.showView(
                TicketListFragment(),
                TicketWeb,
                12
            )
        } else {
            val connector = ServiceLocator.createTicketingConnector(BytemarkBridge::class.java)

            // If no connector is available, nothing happens and the navigation is left as it was.
            if (connector != null) {
                talnolorViewNavigation.reset()
                connector.open()
            }
        }
    }

    @Keep
    @JavascriptInterface
    fun showTicketProductScreen(ticket: String?, error: String?): Boolean {
        // Forwards in "relation" mode, passing ticket as the product and error as the relation.
        return showTicketProductScreen(ticket, error, "relation")
    }

    @Keep
    @JavascriptInterface
    fun syncEntitlements() {
        // Runs in the lifecycle owner's scope; each call starts a new synchronize on the same
        // shared synchronizer.
        lifecycleOwner.lifecycleScope.launch {
            syncWorker.value.synchronize()
        }
    }

    @Keep
    @JavascriptInterface
    fun testPaymentAvailable(key: String?, payload: String?) {
        // Missing arguments end the call without any callback.
        if (key == null || payload == null) {
            return
        }
        val callback = object : TicketingResultCallback<Boolean> {
            override fun onResult(r: Boolean) {
                runOnUiThread(
                    DeferredViewUpdate(
                        this@TicketJavaScriptInterface,
                        key,
                        r
                    )
                )
            }
        }

        // Here the service is matched by key itself, and an unknown one answers false straight
        // away.
        val paymentServiceIdentifier = LocationConverter.paymentServices.firstOrNull { it.paymentServiceKey == key }
        if (paymentServiceIdentifier == null) {
            callback.onResult(false)
            return
        }

        lifecycleOwner.lifecycle.coroutineScope.launchWhenCreated {
            testPayment(
                callback,
                paymentServiceIdentifier,
                payload
            )
        }
    }

    @Keep
    @JavascriptInterface
    fun trackEvent(event: String?, properties: String?) {
        if (event != null) {
            // Events are tracked under the "webticketing" category with the page's properties as a
            // string map.
            Webbug.trackExternalEvent(
                "webticketing",
                event,
                parseJsonMap(properties)
            )
        }
    }

    @Keep
    @JavascriptInterface
    fun trackScreen(url: String?, properties: String?) {
        if (url != null) {
            // Screens are tracked under the same "webticketing" category, keyed by the page's URL.
            Webbug.trackExternalScreen(
                activity,
                "webticketing",
                url,
                parseJsonMap(properties)
            )
        }
    }

    @Keep
    @JavascriptInterface
    fun showTicketProductScreen(product: String?, relation: String?, mode: String?): Boolean {
        // Returns false when no EOS connector is available or mode is null, before any parsing.
        val connector = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)

        if (connector == null || mode == null) {
            return false
        }

        val tariffProductDataModel: TariffProductDataModel? = when {
            // In "relation" mode no parsing is needed: relation becomes the path and product the
            // reconstruction key, and the service comes from the EOS_SERVICE setting, "talnolor"
            // if unset.
            mode == "relation" -> {
                if (product != null && relation != null) {
                    TariffProductDataModel(
                        TalnolorDataTypes.TicketingLibraryType.EOS,
                        path = relation,
                        reconstructionKey = product,
                        service = AppSettings.instance
                            .getString("EOS_SERVICE", "talnolor")
                    )
                } else {
                    null
                }
            }

            // In "product" mode, product is a booking result in JSON and relation is a Base64 text
            // that decodes to the request passed to the tariff parser.
            mode == "product" -> {
                if (product != null && relation != null) {
                    try {
                        val tariffResult = JsonSerializers.getInstance().fromJson(
                            HCIBookingResult::class.java,
                            product
                        )

                        // A null parse result leaves the model null, so the call returns false.
                        tariffResult?.let {
                            val bookingContent = tariffResult.toTariffContent()
                            val req: String =
                                String(Base64.decode(relation, Base64.DEFAULT), Charsets.UTF_8)
                            TariffParser.parseTariff(bookingContent, req, null, null)
                        }
                    } catch (notTicketException: JsonParseException) {
                        null
                    }
                } else {
                    null
                }
            }

            else -> null
        }

        // True means a product screen was opened; every case that built no model returns false.
        tariffProductDataModel?.let {
            connector.showProduct(activity, TariffProductDataWrapper(it))
            return true
        } ?: run {
            return false
        }
    }

    /**
     * Pays the order [key] with the page's [payload] as token; the outcome goes to [callback].
     */
    private suspend fun processPayment(
        callback: TicketingResultCallback<Outcome<Unit>>,
        paymentService: PaymentService,
        activity: BaseActivity,
        key: String,
        payload: String
    ) {
        // The payment returns a string on success; map keeps a failure as it is and drops the
        // success value, since the page only needs success or failure.
        val result: Outcome<String> = paymentService.`pay_BWLJW6A`(activity, payload, key)
        callback.onResult(result.map { })
    }

    /**
     * Asks [paymentService] whether it can pay the order given by [payload].
     */
    private suspend fun testPayment(
        callback: TicketingResultCallback<Boolean>,
        paymentService: PaymentService,
        payload: String
    ) {
        callback.onResult(paymentService.testPaymentAvailable(payload))
    }

    companion object {
        /**
         * Public so other code can build a Ticket the same way; the three time strings are turned
         * into epoch milliseconds.
         */
        fun buildTicket(
            id: String,
            name: String,
            info: String,
            price: String,
            timeBought: String,
            timeValidStart: String,
            timeValidEnd: String
        ): Ticket {
            val timeValidStartStamp = parseTimestamp(timeValidStart)
            val timeValidEndStamp = parseTimestamp(timeValidEnd)
            val timeBoughtStamp = parseTimestamp(timeBought)

            return Ticket().also {
                it.id = id
                it.name = name
                it.info = info
                it.price = price
                it.purchasedAt = timeBoughtStamp
                it.validFrom = timeValidStartStamp
                it.validUntil = timeValidEndStamp
            }
        }

        private fun parseTimestamp(timestamp: String?): Long {
            return try {
                // remove timezone and parse
                val localDateTime = TalnolorDateTime.Parser.parse(timestamp!!.replace("Z", ""))

                localDateTime.toEpochMillis()
            } catch (e: Exception) {
                // Zero marks an unknown time; for example an empty string or malformed text both
                // yield 0.
                0L
            }
        }

        /**
         * Turns a JSON object text into a string map for tracking; null, or text that is not a
         * JSON object, gives an empty map.
         */
        private fun parseJsonMap(json: String?): Map<String?, String?> {
            val result: MutableMap<String?, String?> = HashMap()
            if (json != null) {
                try {
                    val o = JSONObject(json)
                    val i = o.keys()
                    while (i.hasNext()) {
                        val key = i.next()
                        val value = o.getString(key)
                        result[key] = value
                    }
                } catch (ignored: JSONException) {}
            }
            return result
        }
    }

    /**
     * Built on first use, so the synchronizer exists only once a sync is requested; Kotlin's
     * default lazy is synchronized, so concurrent first calls still share one instance.
     */
    private val syncWorker: Lazy<EntitlementSynchronizer> = lazy {
        EntitlementSynchronizer(
            activity,
            callbackListener
        )
    }
}
