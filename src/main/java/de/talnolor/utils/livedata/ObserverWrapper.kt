/*
 * Wraps an observer so that a value reaches it only while a pending flag is set, clearing the flag
 * on each forward, and reports the owner's destruction through a callback registered at
 * construction.
 */
package de.talnolor.utils.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class ObserverWrapper<T>(val owner: LifecycleOwner,
                         val observer: Observer<T>,
                         onOwnerDestroyed: (LifecycleOwner) -> Unit
) : Observer<T> {
    val eventPending = AtomicBoolean(false)

    val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Tests the current state rather than the event, so any event arriving once the owner
            // is DESTROYED triggers the callback.
            if(source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                onOwnerDestroyed(source)
            }
        }
    }

    init {
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onChanged(value: T) {
        // Forward only while an event is pending, and consume it
        if (eventPending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
