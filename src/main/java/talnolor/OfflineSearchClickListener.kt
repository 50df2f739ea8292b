package talnolor

import android.view.View
import de.talnolor.ui.view.OnlineOfflineSearchButton

/**
 * Click listener; kind 0 = the separate offline search button of an [OnlineOfflineSearchButton].
 */
class OfflineSearchClickListener(@JvmField val kind: Int, @JvmField val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as OnlineOfflineSearchButton).searchListener?.onSearch(true)
            else -> {}
        }
    }
}
