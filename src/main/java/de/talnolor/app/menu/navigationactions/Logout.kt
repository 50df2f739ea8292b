/*
 * The "logout" entry omits the icon argument, so it takes DefaultNavigationAction's default of 0.
 * Executing it shows a LogoutProgressDialog on the activity.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity

import de.talnolor.spf.R

import talnolor.LogoutProgressDialog
import talnolor.Navigation as ViewNavigator
object Logout : DefaultNavigationAction(
    "logout",
    R.string.haf_nav_title_logout
) {
    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigator) {
        LogoutProgressDialog(activity).show()
    }
}
