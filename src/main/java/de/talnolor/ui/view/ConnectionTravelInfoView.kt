package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.common.R
import talnolor.AppSettings
import talnolor.Connection
import talnolor.ConnectionSummary
import talnolor.MessageAdapter
import talnolor.MessageSpannables
import talnolor.TravelInfoTextViewFinder
import talnolor.TravelInfoViewLookup
import talnolor.DurationOrPriceViewLookup

/**
 * The travel infos of a connection (duration, changes, price, descent, time to change, emissions)
 * together with the connection's icon messages: as icons beside the travel infos, or, when the
 * messages are illustrated, as a message list below them.
 */
class ConnectionTravelInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Whether the icon messages are shown as the illustrated message list instead of as icons
     * beside the travel infos.
     */
    val hasIllustratedMessages: Boolean =
        AppSettings.instance.getBoolean("TRAVEL_INFOS_ILLUSTRATED_MESSAGES", false)

    /**
     * The connection shown; setting it updates the views.
     */
    var connection: Connection? = null
        set(value) {
            field = value
            updateViews()
        }

    /**
     * The texts of the travel infos last shown, null while there is no connection.
     */
    var travelInfoTexts: ConnectionSummary? = null
        private set

    private var showPrice = true
    private var iconMessageAdapter: MessageAdapter<*>? = null
    private var iconMessages: MessageSpannables<*>? = null

    private val durationView = DurationOrPriceViewLookup(this, 0)
    private val priceView = DurationOrPriceViewLookup(this, 1)
    private val changesView = TravelInfoTextViewFinder(this, 0)
    private val descentView = TravelInfoTextViewFinder(this, 1)
    private val infosView = TravelInfoTextViewFinder(this, 2)
    private val illustratedMessageList = TravelInfoViewLookup(this, 0)
    private val ecoView = TravelInfoViewLookup(this, 1)
    private val availableTimeView = TravelInfoViewLookup(this, 2)

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_travel_infos, this, true)
    }

    /**
     * Shows the travel infos of [connection]; the price only when [showPrice] is set.
     */
    fun setConnection(connection: Connection?, showPrice: Boolean) {
        this.showPrice = showPrice
        this.connection = connection
    }

    /**
     * The connection's icon messages: [adapter] fills the illustrated message list, [messages]
     * gives the icons shown beside the travel infos.
     */
    fun setMessageIconAdapters(adapter: MessageAdapter<*>, messages: MessageSpannables<*>) {
        iconMessageAdapter = adapter
        iconMessages = messages
        updateViews()
    }

    /**
     * Limits the travel infos beside the icons to [count] lines.
     */
    fun setFixLinesCount(count: Int) {
        (infosView() as TextViewWithIcons).setMaxLines(count)
    }

    fun updateViews() {
        val summary = connection?.let { ConnectionSummary(context.applicationContext, it, showPrice) }
        travelInfoTexts = summary

        showText(durationView(), summary?.duration)
        showText(changesView() as TextView, summary?.changesShort)
        showText(priceView(), summary?.price)
        showText(descentView() as TextView, summary?.descent)
        showText(availableTimeView() as TextView?, summary?.availableTime)
        showText(ecoView() as TextView?, summary?.emissions)

        val infos = infosView() as TextViewWithIcons
        infos.setText(summary?.summary)
        infos.contentDescription = summary?.fullText
        // Illustrated messages go to the list below, so no icons are shown beside the infos.
        infos.setIconsByResIds(if (hasIllustratedMessages) null else iconMessages?.iconResIds?.filterIsInstance<Int>())

        val list = illustratedMessageList() as CustomListView?
        if (list != null) {
            list.setAdapter(if (hasIllustratedMessages) iconMessageAdapter else null)
            list.visibility = if (hasIllustratedMessages && iconMessageAdapter != null) View.VISIBLE else View.GONE
        }
    }

    private fun showText(view: TextView?, text: CharSequence?) {
        if (view == null) return
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
