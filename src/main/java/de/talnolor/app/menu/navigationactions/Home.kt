/*
 * The "home" navigation entry. Each populate builds a new HomeFragment, and the base class shows
 * it in the "bottom" slot.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.HomeFragment

object Home : DefaultStackNavigationAction(
    "home",
    R.string.haf_nav_title_home,
    de.talnolor.android.R.drawable.haf_menu_home
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return HomeFragment()
    }
}
