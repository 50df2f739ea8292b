package de.talnolor.app.dataflow

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.BaseFragment
import talnolor.LivingObserverCleaner
import talnolor.ResultListener
import talnolor.isDead
import java.util.Collections

/**
 * Delivers results to the listeners registered for a request key. If a result is dispatched while its listener is
 * missing or in any state below [Lifecycle.State.STARTED], the result is kept and delivered as soon as the listener
 * is started.
 */
internal object FragmentResultManager : LivingObserverCleaner {

    private val listeners = Collections.synchronizedMap(mutableMapOf<String, LifecycleListener>())
    /**
     * Holds at most one result per request key; a newer result dispatched before delivery replaces
     * the older one.
     */
    private val results = Collections.synchronizedMap(mutableMapOf<String, Bundle>())

    @Synchronized
    fun dispatchResult(result: Bundle, requestKey: String) {
        val listener = listeners[requestKey]
        // A listener counts as ready only if its owner is STARTED or RESUMED. With no listener, or
        // an earlier state, the result is stored for the next ON_START.
        val possiblyExistingListenerReady = listener?.lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true

        if (possiblyExistingListenerReady) {
            listener!!.listener.onResult(result, requestKey)
        } else {
            results[requestKey] = result
        }
    }

    @Synchronized
    override fun removeDeadOwners(livingObservers: ArrayList<BaseFragment>) {
        listeners.entries.removeAll { (_, listener) ->
            val isDead = listener.lifecycleOwner.isDead(livingObservers)
            if (isDead) {
                listener.lifecycleOwner.lifecycle.removeObserver(listener)
            }
            isDead
        }

        // Surviving listeners re-attach to a fragment lifecycle that may have been replaced, so
        // their ON_START still arrives.
        listeners.entries.forEach {
            it.value.updateLifecycle()
        }
    }

    @Synchronized
    fun registerListener(
        requestKey: String,
        lifecycleOwner: LifecycleOwner,
        listener: ResultListener
    ) {
        val lifecycleListener = LifecycleListener(requestKey, lifecycleOwner, listener)
        // Only one listener exists per request key. Registering again replaces the previous
        // listener, which then stops observing its lifecycle.
        val previousListener = listeners.put(requestKey, lifecycleListener)
        // If the owner is already started, adding the observer dispatches ON_START right away, so
        // a stored result can be delivered during this call.
        lifecycleOwner.lifecycle.addObserver(lifecycleListener)
        previousListener?.let {
            it.lifecycleOwner.lifecycle.removeObserver(it)
        }
    }

    /**
     * Listens to lifecycle changes of a [LifecycleOwner], check if we have a result for it or remove it as a listener.
     */
    class LifecycleListener(
        val requestKey: String,
        val lifecycleOwner: LifecycleOwner,
        val listener: ResultListener
    ) : LifecycleEventObserver {
        private var lifecycle = lifecycleOwner.lifecycle

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // Removing the result before delivering it means it is delivered only once,
                    // even across later restarts.
                    results.remove(requestKey)?.let {
                        listener.onResult(it, requestKey)
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Fragments that are not shown as dialogs keep their listener registered
                    if (source is BaseFragment && !source.showsDialog) {
                        return
                    }

                    // Dialog owners and non-fragment owners leave here, and their key is freed.
                    lifecycleOwner.lifecycle.removeObserver(this)
                    listeners.remove(requestKey)
                }

                else -> {}
            }
        }

        /**
         *  Moves this listener to the current lifecycle of its fragment if that lifecycle has been replaced.
         */
        fun updateLifecycle() {
            // The cached lifecycle is the one observed. Comparing it with the owner's current
            // lifecycle detects the swap.
            if (lifecycleOwner is BaseFragment &&
                lifecycle != lifecycleOwner.lifecycle) {
                lifecycle.removeObserver(this)
                lifecycleOwner.lifecycle.addObserver(this)
                lifecycle = lifecycleOwner.lifecycle
            }
        }
    }
}
