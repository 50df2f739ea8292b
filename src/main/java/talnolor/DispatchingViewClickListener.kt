package talnolor

import android.view.View
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.OnlineOfflineSearchButton

/**
 * Click listener standing for several call sites; kind picks the target's action:
 * 1 = a place of a [TakeMeThereView] (the clicked [TakeMeThereItemView]): handed to the bar's item listener;
 * 3 = the default search button of an [OnlineOfflineSearchButton] (searches offline when the
 * offline switch is on);
 * 5 = the add-trip button of an empty stored-connections list: opens the planner in the
 * [FragmentPagerState].
 */
class DispatchingViewClickListener(@JvmField val kind: Int, @JvmField val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as TakeMeThereView).listener?.onItemClick(view, (view as TakeMeThereItemView).candidate)
            3 -> {
                val button = target as OnlineOfflineSearchButton
                button.searchListener?.onSearch(button.isOfflineSearchChecked)
            }
            5 -> (target as FragmentPagerState).pushPage(ConnectionSearch)
            else -> {}
        }
    }
}
