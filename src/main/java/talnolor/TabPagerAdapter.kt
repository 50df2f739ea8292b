package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * Adapter to provide the fragments for the given [TabInfo] list.
 */
class TabPagerAdapter(val tabs: List<TabInfo>, val helper: TabbedViewPagerHelper, fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val fragment = tabs[position].talnolorView
        // The bound callback runs when the fragment first reaches resumed, and is dropped if the
        // fragment is destroyed first.
        fragment.disableDialogFunctionality()
        fragment.lifecycleScope.launchWhenResumed {
            helper.onTalnolorViewBound(fragment)
        }
        return fragment
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        // the identity of the tab's view instance serves as item id
        return System.identityHashCode(tabs[position].talnolorView).toLong()
    }

    /**
     * Must match getItemId: an id stays valid only while that view instance is still in tabs.
     */
    override fun containsItem(itemId: Long): Boolean {
        return tabs.any {
            System.identityHashCode(it.talnolorView).toLong() == itemId
        }
    }
}
