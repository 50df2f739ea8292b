/*
 * Obtains an OpenID token for a ticket web screen and reports the outcome through dispatchPrimary.
 * requestToken launches a coroutine in the screen's lifecycle scope that asks the runtime config
 * for a token. If none comes back and login is allowed, it runs a configured login step and asks
 * again. The screen gets a "token", "no_user" or "error" event, tagged "openid" with the provider.
 */
package de.talnolor.ticketing.web

import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.RuntimeConfigProvider
import talnolor.TicketWebFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class OpenidTicketAuthenticationHelper(activity: BaseActivity, screen: TicketWebFragment) :
    TicketAuthenticationHelper(activity, screen) {

    /**
     * Holds only the latest launch; a second requestToken overwrites it, so cancel no longer
     * reaches the earlier coroutine.
     */
    private var job: Job? = null

    override fun requestToken(provider: String?, loginAllowed: Boolean) {
        job = screen.lifecycleScope.launch {
            if (sendFreshToken(provider)) {
                return@launch
            }

            if (!loginAllowed) {
                screen.dispatchPrimary("openid", provider, "no_user", null)
                return@launch
            }

            if (loginAndSendToken(provider)) {
                return@launch
            }

            screen.dispatchPrimary("openid", provider, "error", null)
        }
    }

    private suspend fun loginAndSendToken(provider: String?): Boolean {
        // A null login config skips straight to asking for the token once more.
        @Suppress("UNCHECKED_CAST")
        val login: (suspend (TicketWebFragment) -> Unit)? =
            RuntimeConfigProvider.provideConfig(activity, "de.talnolor.auth.LOGIN", null) as (suspend (TicketWebFragment) -> Unit)?

        login?.invoke(screen)

        return sendFreshToken(provider)
    }

    private suspend fun sendFreshToken(provider: String?): Boolean {
        val token = RuntimeConfigProvider.provideConfig(activity, "de.talnolor.auth.TOKEN", null) as String?
        // stop here if the coroutine was cancelled while waiting for the token
        currentCoroutineContext().ensureActive()


        if (token == null) {
            return false
        }

        screen.dispatchPrimary("openid", provider, "token", token)
        return true
    }

    override fun cancel() {
        job?.cancel()
    }
}
