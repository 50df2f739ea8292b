/*
 * Function object that searches the held view for the news feed content child on each call and
 * returns null when that child is absent.
 */
package talnolor

import android.view.View
import de.talnolor.spf.R
import de.talnolor.ui.news.view.NewsFeedView

class NewsFeedContentFinder(
    private val view: NewsFeedView
) : () -> View? {
    override operator fun invoke(): View? = view.findViewById<View>(R.id.news_feed_view_content)
}
