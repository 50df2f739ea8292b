/*
 * Answers data requests from a ticket web screen for two providers, customer data and customer
 * storage, through the EOS ticketing connector. processRequest parses the JSON, returns an MD5 of
 * provider plus JSON as the request's id, and sends every error reply to the screen under that id.
 * When a request needs a login the user lacks, it opens the login screen and parks the provider
 * and JSON. A later resume or login event then runs the request once or replies "no_user". The
 * parked state lives in the companion object, so all instances share it.
 */
package de.talnolor.ticketing.web

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import de.talnolor.ticketing.EosLoginEventListener
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.EncryptionUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import com.google.gson.Gson as JsonConverter
import talnolor.GetCallback
import talnolor.Marker
import talnolor.DeleteCallback
import talnolor.SaveCallback
import talnolor.TicketWebFragment

class EosDataRequestHelper(context: BaseActivity, screen: TicketWebFragment) : TicketLifecycleObserver(context, screen), EosLoginEventListener {
    companion object {
        /**
         * Shared across instances, so a helper other than the one that parked the request can
         * still pick it up.
         */
        private var awaitingLogin = false
        private var pendingProvider: String? = null
        private var pendingJsonData: String? = null
    }

    /**
     * Created on first use and then reused; it can be null, which the callers check.
     */
    private val connector = lazy {
        ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
    }

    /**
     * Runs on every resume and on each login event. awaitingLogin is cleared first, so a parked
     * request is handled at most once even when both fire.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkLoginTrigger() {
        if (awaitingLogin && pendingProvider != null && pendingJsonData != null) {
            awaitingLogin = false
            val connector = connector.value
            if (connector != null && connector.isUserLoggedIn(activity)) {
                processRequest(pendingProvider, pendingJsonData)
            } else {
                // This is the same id that processRequest returned, so the screen can match the
                // reply to the original request.
                val query = EncryptionUtils.md5(pendingProvider + pendingJsonData)
                screen.dispatchSecondary(query, pendingProvider, "no_user")
            }
            pendingProvider = null
            pendingJsonData = null
        }
    }

    override fun register() {
        super.register()
        val connector = connector.value
        connector?.addLoginEventListener(this)
    }

    override fun unregister() {
        super.unregister()
        val connector = connector.value
        connector?.removeLoginEventListener(this)
    }

    /**
     * Returns the id at once, even when the result arrives later through one of the callbacks.
     */
    fun processRequest(provider: String?, jsonObject: String?): String {
        val data = JsonConverter().fromJson(jsonObject, ProviderJsonData::class.java)

        val connector = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
        val query = EncryptionUtils.md5(provider + jsonObject)
        // && binds tighter than ||, so storage needs a name and key on every request and a value
        // only on "set"; for example {"request":"set","name":"n","key":"k"} gets "error_query".
        if ("eos_shop_customer_storage" == provider && (data.key == null || "set" == data.request && data.value == null || data.name == null)) {
            screen.dispatchSecondary(query, provider, "error_query")
            return query
        }

        // Checked before the provider is looked at, so even an unknown provider waits for login
        // first.
        if (data.showLoginScreen && !connector.isUserLoggedIn(activity)) {
            awaitingLogin = true
            val eosConnector = this.connector.value
            eosConnector?.showLoginScreen(activity, true)
            // The request is parked after the login screen is asked for, and it is replayed
            // unchanged later.
            pendingProvider = provider
            pendingJsonData = jsonObject
            return query
        }

        // Customer data supports only "get"; any other request is answered with "error_query".
        if ("eos_shop_customer_data" == provider) {
            if ("get" == data.request) {
                connector.getCustomerData(activity, CustomerDataCallback())
            } else {
                screen.dispatchSecondary(query, provider, "error_query")
            }
        } else if ("eos_shop_customer_storage" == provider) {
            if ("get" == data.request) {
                // The non-null assertions rely on the storage check above, which already rejected
                // a missing name, key or value.
                connector.getFromCustomerStorage(activity, data.name!!, data.key!!, StorageGetCallback())
            } else if ("set" == data.request) {
                connector.saveIntoCustomerStorage(activity, data.name!!, data.key!!, data.value!!, StorageSaveCallback())
            } else if ("delete" == data.request) {
                connector.deleteFromCustomerStorage(activity, data.name!!, data.key!!, StorageDeleteCallback())
            } else {
                screen.dispatchSecondary(query, provider, "error_query")
            }
        } else {
            // Unknown providers get "no_provider"; the early return gives the same id as the final
            // one.
            screen.dispatchSecondary(query, provider, "no_provider")
            return query
        }
        return query
    }

    /**
     * Callbacks
     */
    class CustomerDataCallback : Marker

    class StorageGetCallback : GetCallback

    class StorageSaveCallback : SaveCallback

    class StorageDeleteCallback : DeleteCallback

    override fun onUserLoggedIn() {
        checkLoginTrigger()
    }

    override fun onUserLoggedOut() {}
}
