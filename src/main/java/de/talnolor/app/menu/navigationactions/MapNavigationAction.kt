/*
 * Stack navigation entry that opens a MapScreen built from its configuration string and places it
 * in the pager's bottom view.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.map.screen.MapScreen
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.FragmentPagerState

open class MapNavigationAction(
    tag: String,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    private val mapConfiguration: String
) : StackNavigationAction(tag, title, icon) {

    override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState) {
        MapScreen.newInstance(mapConfiguration).apply {
            screenNavigation.changeView(BOTTOM_ID) {
                // this@apply is the new MapScreen, so the recorded supplier keeps showing that
                // same instance.
                recordMainAction(MapScreenSupplier(this@apply))
            }
        }
    }
}
