/*
 * Detaches the observer from the LiveData, ending the updates it receives.
 */
package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class RemoveObserverCoroutine(private val liveData: LiveData<Any?>, private val observer: Observer<Any?>) {
    fun remove() {
        liveData.removeObserver(observer)
    }
}
