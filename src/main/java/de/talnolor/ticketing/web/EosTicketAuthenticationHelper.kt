/*
 * Gets an access token for a provider from the EOS connector for a ticket web screen, and is
 * itself the token callback. requestToken checks a feature flag, the connector and the provider.
 * It asks for the token if the user is logged in, shows the login screen if allowed, or otherwise
 * reports "no_user". After a login, a resume or a login event repeats the request without offering
 * login again. Errors reach the screen as an "eos_shop" dispatch unless cancel was called after
 * the last requestToken, and the pending state is shared through the companion object.
 */
package de.talnolor.ticketing.web

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import de.talnolor.ticketing.EosLoginEventListener
import de.talnolor.ticketing.TicketEosConnector
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.AccessTokenCallback
import talnolor.TicketWebFragment

class EosTicketAuthenticationHelper(context: BaseActivity, screen: TicketWebFragment) : TicketAuthenticationHelper(context, screen), EosLoginEventListener, AccessTokenCallback {
    companion object {
        private var awaitingLogin = false
        private var pendingProvider: String? = null
    }

    /**
     * Set by cancel and cleared by every requestToken. It only silences reportError and does not
     * stop a token request already made.
     */
    private var errorSuppressed = false
    private val connector = lazy {
        ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
    }
    val eosConnector: TicketEosConnector?
        get() = connector.value

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkLoginTrigger() {
        if (awaitingLogin) {
            awaitingLogin = false
            val eosConnector = this.eosConnector
            if (eosConnector != null && eosConnector.isUserLoggedIn(activity)) {
                // Passing false means a user who is still logged out gets "no_user" instead of
                // another login screen. If no provider is pending, requestToken reports "error".
                requestToken(pendingProvider, false)
            } else {
                reportError("no_user")
            }
        }
    }

    override fun register() {
        super.register()
        val connector = eosConnector
        connector?.addLoginEventListener(this)
    }

    override fun unregister() {
        super.unregister()
        val connector = eosConnector
        connector?.removeLoginEventListener(this)
    }

    override fun cancel() {
        errorSuppressed = true
    }

    override fun requestToken(provider: String?, showLoginIfNeeded: Boolean) {
        errorSuppressed = false
        pendingProvider = provider
        // When this check fails, nothing is reported and the provider set above stays pending.
        if (ServiceLocator.isTicketingFeatureEnabled(3)) {
            if (eosConnector == null) {
                reportError("no_shop")
            } else if (provider == null) {
                reportError("error")
            } else {
                val eosConnector = this.eosConnector
                if (eosConnector != null && eosConnector.isUserLoggedIn(activity)) {
                    eosConnector.requestAccessToken(activity, provider, this@EosTicketAuthenticationHelper)
                } else if (showLoginIfNeeded) {
                    awaitingLogin = true
                    eosConnector?.showLoginScreen(activity, true)
                } else {
                    reportError("no_user")
                }
            }
        }
    }

    /**
     * The pending provider is cleared even when the error is suppressed.
     */
    private fun reportError(reason: String) {
        if (!errorSuppressed) {
            screen.dispatchPrimary("eos_shop", pendingProvider, reason, null)
        }
        pendingProvider = null
    }

    override fun onUserLoggedIn() {
        checkLoginTrigger()
    }

    /**
     * The report carries whatever provider is pending, which may be null.
     */
    override fun onUserLoggedOut() {
        reportError("no_user")
    }
}
