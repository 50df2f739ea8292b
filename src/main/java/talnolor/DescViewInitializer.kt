package talnolor

import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.ui.news.view.NewsFeedView

/**
 * Looks up the description view on each call; returns null if the layout lacks it.
 */
internal class DescViewInitializer(private val view: NewsFeedView) : () -> TextView? {
    override fun invoke(): TextView? {
        return view.findViewById(R.id.news_feed_view_description)
    }
}
