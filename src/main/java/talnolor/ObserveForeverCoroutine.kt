/*
 * Registers the observer through observeForever, independent of any lifecycle owner.
 */
package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserveForeverCoroutine(private val liveData: LiveData<Any?>, private val observer: Observer<Any?>) {
    fun observe() {
        liveData.observeForever(observer)
    }
}
