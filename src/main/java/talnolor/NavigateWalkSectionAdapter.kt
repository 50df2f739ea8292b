/*
 * Binds one row per item of a walk section into a navigation line view. Every row shows a bottom
 * divider, uses the section's detail line color and hides the perl view. The item count is the
 * size of items, or 0 when items is null.
 */
package talnolor

import android.content.Context
import android.view.View
import de.talnolor.android.R
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.utils.StyledLineResourceProvider
import java.util.Vector

class NavigateWalkSectionAdapter(private val context: Context, private val walkSection: FootwaySection) :
    ViewHolderAdapter(R.layout.haf_view_navigate_walk_simple) {

    override fun bindItemView(position: Int, view: View) {
        val lineView = view.findViewById<IVNavigationLineView>(R.id.haf_kids_navigate_walk_line_view)
        lineView.showBottomDivider = true


        // The position selects the item from the section.
        lineView.setNavigationElement(
            walkSection,
            walkSection.items?.get(position),
            "NavigateNavigationElement",
            null,
            StyledLineResourceProvider.forDetails(context, walkSection).lineBackgroundColor
        )
        lineView.perlView.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return walkSection.items?.size ?: 0
    }

}
