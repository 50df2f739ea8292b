/*
 * Emits values into a state holder on the main thread, dropping its current source before each
 * value is set.
 */
package talnolor

import android.annotation.SuppressLint

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveDataScope

class LiveDataEmitter<T>(
    var target: StateHolder<T>,
    context: CoroutineContext
) : LiveDataScope<T> {
    /**
     * Because it is added last, Main.immediate replaces any dispatcher in the given context.
     */
    val context = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        withContext(context) {
            target.clearSource()
            target.setValue(value)
        }
    }
}
