/*
 * Function object that looks up the text_notice TextView inside the given notice view on each
 * call.
 */
package talnolor

import android.widget.TextView
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

class NoticeTextLambda(val noticeView: LocationSearchNoticeView) : () -> TextView {
    override fun invoke(): TextView {
        return noticeView.findViewById(R.id.text_notice)
    }
}
