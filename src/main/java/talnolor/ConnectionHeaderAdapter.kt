package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.isRtl

/**
 * The swipeable header of the connection details (DETAILS_SWIPE_HEADER): one connection header
 * per connection of [items]. In right-to-left layouts the pages run in reverse, so the caller
 * fills [items] from the front ([reversed]).
 */
class ConnectionHeaderAdapter(private val context: Context) : PagerAdapter() {
    val items: MutableList<Connection> = ArrayList()

    val reversed: Boolean = context.isRtl()

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ConnectionView(context, null)
        view.setConnection(null, items[position], -1, false, true, null, "ConnectionDetailsHeaderInfo", null)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /** The pages are rebuilt on every change, as the connections behind them may have changed. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
