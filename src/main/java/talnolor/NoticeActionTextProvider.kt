package talnolor

import android.widget.TextView
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

/**
 * Provides the text view of the clickable action in a [LocationSearchNoticeView].
 */
class NoticeActionTextProvider(private val view: LocationSearchNoticeView) : () -> TextView? {
    override fun invoke(): TextView? {
        // Looks the action up on every call; null when the view has no such child.
        return view.findViewById(R.id.text_clickable_action)
    }
}
