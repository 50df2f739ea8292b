/*
 * Base for stack navigation actions that only need to build one screen. populate calls the
 * subclass's createScreen and hands the result, wrapped in a ScreenSupplier, to the pager state
 * under the "bottom" key.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.FragmentPagerState
import talnolor.ScreenSupplier

abstract class DefaultStackNavigationAction(
    tag: String,
    @StringRes title: Int, @DrawableRes icon: Int
) : StackNavigationAction(tag, title, icon) {

    /**
     * Called once per populate. Every implementation in these files returns a new instance.
     */
    abstract fun createScreen(activity: BaseActivity): BaseFragment

    override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState) {
        val screen = createScreen(activity)
        screenNavigation.changeView("bottom", ScreenSupplier(screen))
    }
}
