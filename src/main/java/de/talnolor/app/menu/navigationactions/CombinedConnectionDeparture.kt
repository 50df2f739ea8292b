/*
 * The "combined_conn_dep" navigation entry. Each populate builds a new
 * CombinedConnectionDepartureFragment, which the inherited populate places in the pager's "bottom"
 * slot.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.CombinedConnectionDepartureFragment

object CombinedConnectionDeparture : DefaultStackNavigationAction(
    "combined_conn_dep",
    R.string.haf_nav_title_combined_con_dep,
    R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return CombinedConnectionDepartureFragment()
    }
}
