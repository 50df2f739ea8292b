/*
 * Resumes a waiting continuation with the SharedPreferences when the watched key changes; other
 * keys are ignored, and nothing happens while the reference holds null.
 */
package talnolor

import android.content.SharedPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class PreferenceChangeWaiter(
    private val key: String,
    private val resultRef: Ref.ObjectRef<Continuation<SharedPreferences>?>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?,
    ) {
        if (key != this.key) return

        // A continuation may be resumed only once, so the reference must be cleared or the
        // listener removed before the key changes again.
        resultRef.element?.resume(sharedPreferences)
    }
}
