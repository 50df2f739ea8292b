/*
 * Exposes a LiveData as a flow: an observer tied to a channel is registered on the main thread,
 * values arriving in the channel are emitted to the collector one by one, and the observer is
 * detached once collection ends, fails or is cancelled.
 */
package talnolor

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.GlobalScope

class LiveDataAsFlowCollector(private val liveData: LiveData<Any?>) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // CONFLATED keeps only the latest unread value, so a slow collector skips intermediate
        // ones instead of blocking updates.
        val conflatedChannel=Channel<Any?>(Channel.CONFLATED)
        val observer=ChangeObserver2(conflatedChannel,0)
        withContext(MainDispatcherLoader.dispatcher.immediate) {
            ObserveForeverCoroutine(liveData, observer).observe()
        }
        try {
            for(item in conflatedChannel) {
                collector.emit(item)
            }
        } finally {
            // LiveData observers may only be removed on the main thread
            GlobalScope.launch(MainDispatcherLoader.dispatcher.immediate) {
                RemoveObserverCoroutine(liveData, observer).remove()
            }
        }
    }
}
