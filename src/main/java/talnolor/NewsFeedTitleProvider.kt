/*
 * Hands out the news feed's title TextView on demand, looking it up inside the given view on each
 * call.
 */
package talnolor

import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.ui.news.view.NewsFeedView

class NewsFeedTitleProvider(val view: NewsFeedView) : () -> TextView? {
    override fun invoke(): TextView? = view.findViewById(R.id.news_feed_view_title)
}
