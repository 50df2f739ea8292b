/*
 * Looks up the close-notice button inside the wrapped notice view on every invocation, returning
 * null when the view holds no child with that id.
 */
package talnolor

import android.widget.ImageButton
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

class CloseNoticeButtonLambda(@JvmField val view: LocationSearchNoticeView
) : Function0<ImageButton?> {

    override fun invoke(): ImageButton? {
        return view.findViewById(R.id.button_close_notice)
    }
}
