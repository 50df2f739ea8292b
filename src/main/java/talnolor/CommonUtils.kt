package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.ticketing.TicketFetcher

/**
 * Process-wide state and small helpers shared by the screens.
 */
object CommonUtils {
    /** The ticket fetchers the application found at start (string resources haf_class_name_ticket_fetcher_*). */
    @JvmField
    var fetchers: List<TicketFetcher> = emptyList()

    /** Hands the current value of [liveData] to its observers again, e.g. to redraw what it shows. */
    @JvmStatic
    fun <T> trigger(liveData: MutableLiveData<T>) {
        @Suppress("UNCHECKED_CAST")
        LiveDataUtils.postOrSet(liveData, liveData.value as T)
    }
}
