/*
 * Acts as a function returning the notice view's icon ImageView, found by id on each call.
 */
package talnolor

import android.widget.ImageView
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

class NoticeIconProvider(private val view: LocationSearchNoticeView) : () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.icon_notice)
    }
}
