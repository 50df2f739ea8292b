package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * A screen that shows the screens of [getTabInfos] as tabs of a view pager. Its arguments name
 * the layout ("EXTRA_LAYOUT_ID"), the view pager in it ("EXTRA_VIEWPAGER_ID") and the
 * [TabbedViewPagerHelper.TabStyle] of the tabs ("EXTRA_TAB_STYLE").
 */
abstract class TabbedPagerFragment : BaseFragment() {

    /** Made on first use, from the tab style in the arguments. */
    val viewPagerHelper: Lazy<TabbedViewPagerHelper> = lazy {
        TabbedViewPagerHelper(this, requireArguments().getSerializable("EXTRA_TAB_STYLE") as TabbedViewPagerHelper.TabStyle)
    }

    /** The tabs, in the order they are shown. */
    abstract fun getTabInfos(): List<TabInfo>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = requireArguments()
        val layout = inflater.inflate(arguments.getInt("EXTRA_LAYOUT_ID"), container, false)
        viewPagerHelper.value.setupTabs(arguments.getInt("EXTRA_VIEWPAGER_ID"), layout, getTabInfos())
        return layout
    }

    companion object {
        /** The tab shown when none is asked for. */
        const val DEFAULT_TAB_INDEX = 0
    }
}
