/*
 * Filters the accessibility events a view group passes up on behalf of its children. A focus event
 * stores the focused host in the shared hostView weak reference and tells the old and new hosts
 * through FocusAware. Content-change, announcement and scroll events from any other host are
 * dropped while a host is stored. A focus-cleared event posts clearFocusRunnable with a 200 ms
 * delay, and a focus event that follows cancels it.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import java.lang.ref.WeakReference

class ModuleAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            // Cancels a clearFocusRunnable still pending from an earlier focus-cleared event, so
            // moving focus quickly does not run it.
            hostView?.get()?.removeCallbacks(clearFocusRunnable)
            // State changes only for a host other than the stored one: the old host gets
            // setHostFocused(false) through resetHostState before the new host gets true and is
            // stored.
            if (!(host != null && hostView?.get() === host)) {
                FocusHelper.resetHostState()
                (host as? FocusAware)?.setHostFocused(true);
                hostView = WeakReference(host)
            }
        } else if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            hostView?.get()?.postDelayed(clearFocusRunnable, 200)
        } else if (hostView != null && !(host != null && hostView?.get() === host)) {
            val eventType = Integer.valueOf(event.eventType).takeIf {
                it == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || it == AccessibilityEvent.TYPE_ANNOUNCEMENT || it == AccessibilityEvent.TYPE_VIEW_SCROLLED
            }
            if (eventType != null) {
                // Do not send these events from hosts that do not hold accessibility focus
                return false
            }
        }
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }

    companion object {
        /**
         * A weak reference, so the companion does not keep the focused view alive.
         */
        var hostView: WeakReference<View>? = null
        val clearFocusRunnable = ClearFocusRunnable()

        internal object FocusHelper {
            fun resetHostState() {
                (hostView?.get() as? FocusAware)?.setHostFocused(false)
            }
        }
    }
}
