/*
 * Base for menu entries shown as stack pages: execute pushes the action itself, and subclasses
 * build the page content in populate.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.FragmentPagerState
import talnolor.Navigation
import talnolor.NavigationStackAction
abstract class StackNavigationAction(
    tag: String,
    @StringRes title: Int,
    @DrawableRes icon: Int) : DefaultNavigationAction(tag, title, icon), NavigationStackAction {

    companion object {
        /**
         * View id that MapNavigationAction uses when placing its screen in the pager state.
         */
        const val BOTTOM_ID = "bottom"
    }

    override fun execute(activity: ComponentActivity, screenNavigation: Navigation) {
        // The action itself is pushed; no screen is built here.
        screenNavigation.pushPage(this)
    }

    abstract override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState)

}
