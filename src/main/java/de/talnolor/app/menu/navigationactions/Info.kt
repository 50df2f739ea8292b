/*
 * Chooses between a dialog and a web page based on the URL_INFO setting and a flag. With no URL
 * configured it shows the app info dialog. Otherwise it either shows a web view directly or pushes
 * InfoStack, whose populate records a WebviewScreenSupplier in the "bottom" slot.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity

import de.talnolor.spf.R
import de.talnolor.utils.AppInfoUtils

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.FragmentPagerState
import talnolor.NavigationStackAction
import talnolor.Navigation as ViewNavigator
/**
 * This action shows the information about the app.
 */
object Info : DefaultNavigationAction(
    "info", R.string.haf_nav_title_imprint,
    de.talnolor.android.R.drawable.haf_menu_impressum
) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigator) {
        // The menu path always passes false, so a configured URL leads to pushing InfoStack rather
        // than showing the web view in place.
        execute(activity, screenNavigation, false)
    }

    fun execute(
        activity: ComponentActivity,
        screenNavigation: ViewNavigator,
        showWebview: Boolean
    ) {
        // "NO" serves both as the default and as the marker for no URL, so a missing key and a
        // stored "NO" both open the dialog.
        if (AppSettings.instance.getString("URL_INFO", "NO") == "NO") {
            AppInfoUtils.showDialog(activity)
        } else {
            if (showWebview) {
                val webview = AppInfoUtils.createWebview(activity)
                screenNavigation.showViewAt(webview, 7)
            } else {
                screenNavigation.pushPage(InfoStack)
            }
        }
    }

    /**
     * Returns Info's tag, so the pushed page carries the same tag as the menu entry.
     */
    object InfoStack : NavigationStackAction {
        override fun getTag(): String {
            return Info.tag
        }

        override fun populate(activity: BaseActivity, screenNavigation: FragmentPagerState) {
            screenNavigation.changeView("bottom") {
                recordMainAction(WebviewScreenSupplier(activity))
            }
        }
    }
}
