/*
 * A null PushAbo hides the text view; a non-null one shows it, filled with the additional info
 * text PushUtils builds from it.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.utils.PushUtils

class AddInfoObserver(val view: TextView, val fragment: ConnectionOverviewFragment) : (PushAbo?) -> Unit {
    override fun invoke(id: PushAbo?) {
        view.visibility = if (id != null) View.VISIBLE else View.GONE
        id?.also({
            val text = PushUtils.getAddInfo(fragment.requireContext(), id)
            view.text = text
        })
    }
}
