/*
 * Unlike the DefaultStackNavigationAction entries, this stack action builds no fragment itself. It
 * passes EventsViewChange to the pager state under "bottom".
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.android.events.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.FragmentPagerState

object Events : StackNavigationAction(
    "events",
    R.string.haf_nav_title_events,
    R.drawable.haf_menu_event
) {
    override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState) {
        screenNavigation.changeView("bottom", EventsViewChange)
    }
}
