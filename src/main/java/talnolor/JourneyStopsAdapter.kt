package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider

/**
 * The rows of the journey details ([RefreshFragment]): the quick actions, a note, the loading or
 * "no stops" state, then one [StopItem] per stop of the journey. The perls of the stop rows follow the
 * journey's progress through [timer] while it is set.
 */
class JourneyStopsAdapter(
    context: Context?,
    var routeStops: MessageAdapter<*>?,
    var stopsSource: MessageAdapter<*>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The stop sequence the rows are made of. */
    class SequenceSource {
        var stopSequence: JourneyWithAttributes? = null
    }

    /** Moves the perls of the stop rows along the journey while [setTimer] is in force. */
    inner class StopTimer {
        // the gaps of rows bound out of order are filled with the dummy perl
        val perlUpdater = PerlUpdater().apply { setDummyPerl(PerlView(context, null, 0)) }

        var stopSequence: JourneyWithAttributes? = null
            set(value) {
                field = value
                if (value != null) perlUpdater.setStopSequence(value)
            }

        fun setTimer() = perlUpdater.setTimer()

        fun unsetTimer() = perlUpdater.unsetTimer()
    }

    val context: Context = requireNotNull(context)
    var styleProvider: StyledLineResourceProvider? = null
    val sequenceSource = SequenceSource()
    val timer = StopTimer()

    /** The rows of the stops ([StopItem]). */
    val items: MutableList<Any> = ArrayList()

    var adapterListener: ScreenCallbacks.Callback? = null
    var note: CharSequence? = null
    var isStopsAvailable = false
    var stopsLoaded = false
    var stopsLoading = false
    var isShowStops = false
    var isShowMap = false
    var quickActions: QuickactionView.QuickactionState? = null

    private var pushListener: View.OnClickListener? = null
    private var mapListener: View.OnClickListener? = null
    private var onScroll: ((Any?, Map<String, Int>?) -> Unit)? = null

    /** The push button of the quick actions. */
    fun setListener(listener: View.OnClickListener?) {
        pushListener = listener
    }

    /** The map button of the quick actions. */
    fun setQuickActions(listener: View.OnClickListener?) {
        mapListener = listener
    }

    /** Told the first visible row ("pos") whenever the user scrolls the list. */
    fun setOnScroll(callback: (Any?, Map<String, Int>?) -> Unit) {
        onScroll = callback
    }

    private fun hasQuickActions() = quickActions != null

    private fun hasNote() = note != null

    private fun hasState() = stopsLoading || isShowStops

    /** The number of rows in front of the rows of [type] (6: the stops). */
    fun getOffset(type: Int): Int {
        var offset = 0
        if (type > TYPE_QUICK_ACTIONS && hasQuickActions()) offset++
        if (type > TYPE_NOTE && hasNote()) offset++
        if (type > TYPE_STATE && hasState()) offset++
        return offset
    }

    override fun getItemCount(): Int = getOffset(TYPE_STOP) + items.size

    override fun getItemViewType(position: Int): Int {
        var index = position
        if (hasQuickActions()) {
            if (index == 0) return TYPE_QUICK_ACTIONS
            index--
        }
        if (hasNote()) {
            if (index == 0) return TYPE_NOTE
            index--
        }
        if (hasState() && index == 0) return TYPE_STATE
        return TYPE_STOP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            TYPE_QUICK_ACTIONS -> QuickactionView(parent.context, null)
            TYPE_NOTE -> TextView(parent.context)
            TYPE_STATE -> TextView(parent.context)
            else -> LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_details_stop, parent, false)
        }
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            TYPE_QUICK_ACTIONS -> {
                val quickactionView = view as QuickactionView
                quickactionView.setMapListener(mapListener)
                quickactionView.setPushListener(pushListener)
                quickactionView.setMapButtonEnabled(isShowMap)
                quickActions?.let { quickactionView.updateButtons(it) }
            }
            TYPE_NOTE -> (view as TextView).text = note
            TYPE_STATE -> (view as TextView).setText(
                if (stopsLoading) de.talnolor.spf.R.string.haf_journey_stops_loading else de.talnolor.spf.R.string.haf_journey_stops_none
            )
            else -> {
                val index = position - getOffset(TYPE_STOP)
                val item = items[index] as StopItem
                val stopView = view as StopLineView
                item.bind(stopView)
                timer.perlUpdater.addOrUpdatePerl(stopView.perlView, index)
                stopView.setOnClickListener { v -> adapterListener?.onStopClicked(v, item.stop) }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only scrolling by the user is reported, not scrolling by the code.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                onScroll?.invoke(null, mapOf("pos" to layoutManager.findFirstVisibleItemPosition()))
            }
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
    }

    companion object {
        const val TYPE_QUICK_ACTIONS = 0
        const val TYPE_NOTE = 1
        const val TYPE_STATE = 2
        const val TYPE_STOP = 6
    }
}
