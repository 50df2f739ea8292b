/*
 * Handles taps on a connection entry. Type 0 opens ConnectionDetailsFragment for holderIndex on
 * the holder's screen, and does nothing when no holder is set. Any other type passes the index to
 * the via-option callback.
 */
package talnolor

import android.view.View
import androidx.core.os.bundleOf

class IndexClickListener2(
    val holderIndex: Int,
    val type: Int, val viaOption: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(type) {
            0 -> {
                val holder = (viaOption as OverviewHolder).holder
                if (holder != null) {
                    val screen = (holder as ScreenHolder).screen
                    val details = ConnectionDetailsFragment()
                    details.arguments = bundleOf("ARG_CONNECTION_INDEX" to holderIndex)
                    NavigationUtils.getNavigation(screen).showView(details, null, 7)
                }
            }
            else -> {
                (viaOption as ViaOptionViewFactory).viaCallback?.accept(holderIndex)
            }
        }

    }
}
