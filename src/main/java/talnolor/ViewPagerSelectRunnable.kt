/*
 * Runs one action chosen by id. Id 0 reports a font retrieval failure with selection as the reason
 * code. Any other id moves the target pager fragment's ViewPager to selection without animation,
 * and does nothing if the helper has no ViewPager. The target must match the cast for its id, or
 * the cast throws.
 */
package talnolor

import androidx.core.content.res.ResourcesCompat
import de.talnolor.ui.view.TabbedViewPagerHelper

class ViewPagerSelectRunnable(private val selection: Int, private val id: Int, private val target: Any) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(selection)
            }

            else -> {
                val fragment = (target as TabbedPagerFragment)!!
                val i = TabbedPagerFragment.DEFAULT_TAB_INDEX
                val viewPagerHelper1 = fragment.viewPagerHelper.value as TabbedViewPagerHelper
                val viewPager = viewPagerHelper1.viewPager
                if (viewPager != null) {
                    viewPager.setCurrentItem(
                        selection,
                        false
                    )
                }
            }
        }
    }
}
