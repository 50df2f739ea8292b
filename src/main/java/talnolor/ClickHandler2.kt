package talnolor

import android.view.View
import de.talnolor.ui.view.OnlineOfflineSearchButton

/**
 * Click listener standing for several call sites; kind picks the target's action:
 * 3 = the default search button of an [OnlineOfflineSearchButton] (searches offline when the
 * offline switch is on).
 */
class ClickHandler2(@JvmField val kind: Int, @JvmField val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val button = target as OnlineOfflineSearchButton
                button.searchListener?.onSearch(button.isOfflineSearchChecked)
            }
            else -> {}
        }
    }
}
