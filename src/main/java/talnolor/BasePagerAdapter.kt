package talnolor

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter that is told, each time the pager has finished changing its pages, to report
 * the page now shown (e.g. to tracking).
 */
abstract class BasePagerAdapter : PagerAdapter() {

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        trackCurrentPage()
    }

    /** Reports the page shown; nothing by default. */
    open fun trackCurrentPage() {}
}
