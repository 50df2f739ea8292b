/*
 * Base fragment that builds a tabbed pager from its arguments bundle. Layout id, view pager id and
 * tab style are read lazily from the bundle, and subclasses supply only the tab list. The attach
 * and view-creation steps are final, so subclasses cannot change how the pager is wired up.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.talnolor.ui.view.TabbedViewPagerHelper

abstract class TabbedScreenFragment : BaseFragment() {

    /**
     * Lazy, so the arguments are read on first use; requireArguments throws if the fragment was
     * created without arguments.
     */
    private val layoutId by lazy { requireArguments().getInt("EXTRA_LAYOUT_ID") }
    private val viewPagerId by lazy { requireArguments().getInt("EXTRA_VIEWPAGER_ID") }
    private val tabbedViewPagerHelper by lazy {
        TabbedViewPagerHelper(
            this,
                requireArguments().get("EXTRA_TAB_STYLE") as TabbedViewPagerHelper.TabStyle
        )
    }

    abstract val tabs: List<TabInfo>

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    /**
     * Inflates without attaching to the container, then lets the helper set up the pager inside
     * that layout and turn on selection restoring.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(layoutId, container, false)
        tabbedViewPagerHelper.run {
            setupTabs(viewPagerId, layout, tabs)
            restoreSelection = true
        }
        return layout
    }

}
