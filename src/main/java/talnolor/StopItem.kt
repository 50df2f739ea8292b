package talnolor

import android.content.Context
import de.talnolor.data.Stop
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StyledLineResourceProvider

/**
 * One stop row of a journey's stop list: what [bind] shows of [stop] in a [StopLineView] (arrival and
 * departure times, the signet, the stop's messages).
 */
class StopItem(
    val context: Context,
    val stop: Stop,
    val styleProvider: StyledLineResourceProvider?,
    val showArrivalTime: Boolean,
    val showDepartureTime: Boolean,
    val showSignet: Boolean,
    val showListMessages: Boolean,
    val messages: BaseItemList<out MessageList>?,
    val clickListener: CustomListView.ItemClickListener?,
    val messageIcons: MessageIconMapper<out MessageList>?,
    val realtimeFormatter: RealtimeFormatter?,
) {
    fun bind(view: StopLineView) {
        view.setStop(stop, styleProvider, showArrivalTime, showDepartureTime, showSignet, realtimeFormatter,
            showListMessages, messages, clickListener, messageIcons)
    }
}
