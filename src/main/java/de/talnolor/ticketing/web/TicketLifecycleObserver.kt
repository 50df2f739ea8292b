/*
 * Keeps the activity and the ticket web screen for subclasses. register attaches the helper to the
 * screen's lifecycle, not the activity's, and unregister detaches it.
 */
package de.talnolor.ticketing.web

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.TicketWebFragment

abstract class TicketLifecycleObserver(context: BaseActivity, screen: TicketWebFragment) : LifecycleObserver {
    protected val activity: Activity = context
    protected val screen: TicketWebFragment = screen

    open fun register() {
        screen.lifecycle.addObserver(this)
    }

    open fun unregister() {
        screen.lifecycle.removeObserver(this)
    }
}
