/*
 * Mirrors a lifecycle into the holder's isStarted flag. ON_START sets it, ON_STOP clears it, and
 * every other event leaves it unchanged.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ViewLifecycleObserver(private val owner: LifecycleStateHolder) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        with(owner) {
            when (event) {
                Lifecycle.Event.ON_START -> isStarted = true
                Lifecycle.Event.ON_STOP -> isStarted = false
                else -> {}
            }
        }
    }
}
