package talnolor

import android.view.View
import android.view.ViewGroup

import de.talnolor.ui.view.DynamicHeightViewPager

/**
 * Pager adapter to be used with a [DynamicHeightViewPager].
 */
abstract class DynamicHeightPagerAdapter : w72() {

    /**
     * Sets [item] as the current view of the container, which has to be a [DynamicHeightViewPager].
     */
    final override fun setCurrentView(container: ViewGroup, item: Any) {
        // Any other container is rejected. The item must be a View.
        if (container is DynamicHeightViewPager) {
            container.setCurrentView(item as View)
        } else {
            throw IllegalArgumentException("ViewPager must be an instance of " + DynamicHeightViewPager::class.java.name)
        }
    }
}
