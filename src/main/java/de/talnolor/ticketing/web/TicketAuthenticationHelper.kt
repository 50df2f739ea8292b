/*
 * Declares the two operations a token helper must supply, requestToken and cancel, on top of the
 * screen lifecycle observer base.
 */
package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.TicketWebFragment

abstract class TicketAuthenticationHelper(context: BaseActivity, screen: TicketWebFragment) :
    TicketLifecycleObserver(context, screen) {

    abstract fun requestToken(provider: String?, loginAllowed: Boolean)

    abstract fun cancel()
}
