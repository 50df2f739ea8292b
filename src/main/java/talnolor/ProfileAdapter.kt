package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout

/**
 * Rows of saved request profiles. Each row carries its profile as tag [R.id.tag_profile]; a tap, a long
 * press and a swipe go to the given listeners.
 */
class ProfileAdapter(
    private val context: Context,
    private val clickListener: View.OnClickListener,
    private val longClickListener: View.OnLongClickListener,
    private val swipeListener: HorizontalSwipeLayout.OnSwipeListener
) : BaseAdapter() {

    var items: List<RequestProfile> = emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): RequestProfile = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(de.talnolor.android.R.layout.haf_view_profile_item, parent, false)) as HorizontalSwipeLayout
        val profile = items[position]
        view.setTag(R.id.tag_profile, profile)
        view.findViewById<TextView>(de.talnolor.android.R.id.text_profile_name).text = profile.name
        view.swipeListener = swipeListener
        // a reused row may be the one just swiped off: it closes again and its next swipe is told again
        view.listenerNotified.set(false)
        view.closeContent()
        view.setOnClickListener(clickListener)
        view.setOnLongClickListener(longClickListener)
        return view
    }
}
