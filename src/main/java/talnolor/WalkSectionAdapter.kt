/*
 * Lists the items of a footway section as navigation line views, one row per item. The divider
 * setting and the line background color are resolved once, when the adapter is built. Each row
 * receives the section and its item, has its perl view hidden, and no empty view is supplied.
 */
package talnolor

import android.content.Context
import android.view.View
import de.talnolor.android.map.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.utils.StyledLineResourceProvider

class WalkSectionAdapter(val context: Context, val walkSection: FootwaySection) : BaseListAdapter() {
    /**
     * Read once from resources, so every row uses the same divider setting.
     */
    private val dividersEnabled = context.resources.getBoolean(R.bool.haf_dividers_enabled)
    private val lineBackgroundColor = StyledLineResourceProvider.forDetails(context, walkSection).lineBackgroundColor

    /**
     * A null item list counts as zero rows.
     */
    override fun getCount() = walkSection.items?.size ?: 0

    override fun getView(listView: CustomListView, position: Int): View {
        // A new view is created for every call; no view is reused.
        val lineView = IVNavigationLineView(context, null)
        lineView.setShowBottomDivider(dividersEnabled)
        // Only valid for positions below getCount, which already guards a null element list.
        lineView.setNavigationElement(walkSection, walkSection.items?.get(position),
                null, null, lineBackgroundColor)
        // Hidden on every row, whatever the navigation element set.
        lineView.perlView.visibility = View.GONE
        return lineView
    }

    override fun getEmptyView(listView: CustomListView): View? {
        return null
    }
}
