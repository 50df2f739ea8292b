package talnolor

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * A screen that subscribes to push messages once the notification permission is granted
 * (DispatchingListener kind 20): [subscribe] is started with the [subscriptionId] of the screen.
 */
interface SubscriptionFragment : LifecycleOwner {
    /** The id of the subscription the screen subscribes to. */
    val subscriptionId: String?

    /** The screen's view, for the snackbar shown when the permission is denied. */
    val view: View?

    /** Subscribes with [subscriptionId]. */
    suspend fun subscribe(subscriptionId: String?)

    /** The subscription the screen shows, for its dialogs (ScreenButtonClickListener kind 22); null before it is loaded. */
    val subscription: PushAbo?

    /** The context of the screen (see Fragment.requireContext). */
    fun requireContext(): Context

    /** The lifecycle of the screen's view (see Fragment.getViewLifecycleOwner). */
    fun getViewLifecycleOwner(): LifecycleOwner
}
