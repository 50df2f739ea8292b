package talnolor

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A linear layout manager for a list inside a scrolling screen: the list shows all its rows and does not
 * scroll by itself.
 */
class LinearLayoutManagerNoScroll : LinearLayoutManager(null as Context?) {
    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
