package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.view.DialCenterView
import de.talnolor.ui.view.DialTakeMeThereItemView
import de.talnolor.utils.LocationUtils

/**
 * The kids dial ([KidsDialEditScreen], [DialRequestFragment]): [maxCount] slots with the quick access locations, the
 * remaining slots open (shown with the add icon), and the kids avatar in the center. Each slot carries its location
 * and the center the current position for the drag and drop of the trip planner.
 */
class KidsDialAdapter(private val maxCount: Int, private val context: Context?) : DialAdapter() {
    private var items: List<SmartLocationCandidate> = emptyList()

    /** Takes the live items of the quick access history (a list of history items). */
    fun setItems(historyItems: Any?) {
        items = (historyItems as? List<*>).orEmpty()
            .mapNotNull { (it as? HistoryItem<*>)?.data as? SmartLocationCandidate }
            .take(maxCount)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = maxCount

    override fun getItem(position: Int): SmartLocationCandidate =
        items.getOrNull(position) ?: SmartLocationCandidate.empty

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? DialTakeMeThereItemView ?: DialTakeMeThereItemView(parent.context)
        val candidate = getItem(position)
        view.setItem(candidate)
        view.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, candidate.location)
        view.setOnClickListener { listener?.onLocationClicked(candidate) }
        return view
    }

    override fun createCenterView(centerView: View?): DialCenterView {
        val view = centerView as? DialCenterView ?: DialCenterView(context)
        context?.let { AppContainer.getInstance(it).avatarLive.value?.drawable }?.let { view.setImage(it) }
        view.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, LocationUtils.createCurrentPosition(view.context))
        view.setOnClickListener { listener?.onAvatarClicked() }
        return view
    }

    /** The dial always has [maxCount] slots, so there is no empty data set to lay out. */
    override fun updateLayout() {
    }
}
