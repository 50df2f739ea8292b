package de.talnolor.utils.flow

import android.content.SharedPreferences
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Emits updates to the shared preference identified by [preferenceKey] until the flow is cancelled.
 * [readPreference] is called once when the flow is collected and then on Dispatchers.Default every time
 * the shared preference changed.
 */
fun <T> SharedPreferences.sharedPreferencesFlow(
    preferenceKey: String,
    readPreference: (SharedPreferences) -> T
) = flow<T> {
    // Lock is unlocked when value of shared preference is changed
    var signalPreferenceChanged: CancellableContinuation<SharedPreferences>? = null

    val preferenceChangeWaiter = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == preferenceKey) {
            // A change is only forwarded while the loop is suspended waiting; otherwise no
            // continuation is stored and the change is not emitted.
            signalPreferenceChanged?.let {
                // Cleared before resuming so a second change arriving before the next wait cannot
                // resume the same continuation twice, which would throw.
                signalPreferenceChanged = null
                it.resume(sharedPreferences)
            }
        }
    }
    // Registered before the first read; the finally block unregisters it when collection is
    // cancelled or emit throws.
    registerOnSharedPreferenceChangeListener(preferenceChangeWaiter)
    try {
        // emit first value before the listener is waited for shared preference changes
        emit(readPreference(this@sharedPreferencesFlow))
        while (true) {
            // var is set by previously registered onSharedPreferenceChangedListener
            val preferences = suspendCancellableCoroutine<SharedPreferences> { signalPreferenceChanged = it }
            // Later reads run on Dispatchers.Default instead of the collector's context.
            val newState = withContext(Dispatchers.Default) { readPreference(preferences) }
            emit(newState)
        }
    } finally {
        // TODO: How to unlock signalPreferencesChanged of the one waiting above?
        unregisterOnSharedPreferenceChangeListener(preferenceChangeWaiter)
    }
}
