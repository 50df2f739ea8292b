/*
 * The "kidsapp_connection" navigation entry. It reuses the planner title and icon but opens a new
 * DialRequestFragment on each populate.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.DialRequestFragment

/**
 * This action shows the connection search / planner screen.
 */
object KidsConnection : DefaultStackNavigationAction(
    "kidsapp_connection",
    R.string.haf_nav_title_planner,
    R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return DialRequestFragment()
    }
}
