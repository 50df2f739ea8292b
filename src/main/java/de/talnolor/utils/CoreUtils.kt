package de.talnolor.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/** True only for a value that is `true`; null counts as false. */
fun isItTrue(value: Boolean?): Boolean = value == true

/**
 * Waits for [deferred] in the lifecycle scope of [owner] and hands its result to [callback] on
 * the main thread; nothing is delivered once the owner is destroyed.
 */
fun <T> awaitDeferred(deferred: Deferred<T>, callback: DeferredCallback, owner: LifecycleOwner) {
    owner.lifecycleScope.launch {
        callback.run(deferred.await())
    }
}
