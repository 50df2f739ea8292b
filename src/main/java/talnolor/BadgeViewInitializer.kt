/*
 * On each call, returns the new_channel_messages_badge view found in binding, or null if absent.
 */
package talnolor

import android.view.View
import de.talnolor.spf.R
import de.talnolor.ui.news.view.NewsFeedView

class BadgeViewInitializer(val binding: NewsFeedView) : () -> View? {
    override fun invoke() = binding.findViewById<View?>(R.id.new_channel_messages_badge)
}
