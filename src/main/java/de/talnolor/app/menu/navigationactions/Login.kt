/*
 * The "login" entry passes 0 instead of a drawable resource for its icon, and opens a new
 * LoginScreen.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.LoginScreen

object Login : DefaultStackNavigationAction(
    "login",
    R.string.haf_nav_title_login,
    0
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return LoginScreen()
    }
}
