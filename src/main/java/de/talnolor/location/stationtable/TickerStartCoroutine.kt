package de.talnolor.location.stationtable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.utils.DateTimeUtils
import talnolor.StationTableAdapter
import talnolor.TickerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Ticks the items of a [StationTableAdapter] once a minute, aligned with the minute change,
 * until the lifecycle is destroyed.
 *
 * @param lifecycle Lifecycle of the host; ticking stops when it is destroyed
 * @param ticker The [StationTableAdapter] to update
 */
class TickerStartCoroutine(
    val lifecycle: Lifecycle,
    val ticker: StationTableAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val job = scope.launch(Dispatchers.Default) {
            while (true) {
                // wait until the next full minute
                delay(60_000L - DateTimeUtils.currentTimeMillis % 60_000L)
                // Items and adapter notifications are touched on the main thread, while waiting
                // happens off it.
                withContext(Dispatchers.Main) {
                    val tickerItemCount = ticker.itemCount
                    for (position in 0 until tickerItemCount) {
                        val item = ticker.currentList[position]
                        // Only TickerItem entries refresh; other rows are left unchanged and not
                        // notified.
                        if (item is TickerItem) {
                            item.refresh()
                            ticker.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
        // The loop never ends by itself; cancelling on ON_DESTROY is the only thing that stops it,
        // and the observer then removes itself.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    job.cancel()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
