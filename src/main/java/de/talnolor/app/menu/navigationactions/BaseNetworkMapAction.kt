/*
 * A stack navigation action that opens the network overview screen, configured by a settings key
 * and a flag. At creation it reads the group filter stored under groupFilterKey in AppSettings,
 * which is null when unset. It passes that filter and showGroupKey as the new screen's arguments.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.NetworkOverviewFragment as NetworkMapScreen

open class BaseNetworkMapAction(
    tag: String,
    @StringRes navTitle: Int,
    @DrawableRes navIcon: Int,
    private val groupFilterKey: String,
    private val showGroupKey: Boolean
) :
    DefaultStackNavigationAction(tag, navTitle, navIcon) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        val filters = AppSettings.instance.getString(groupFilterKey, null)
        val screen = NetworkMapScreen()
        screen.arguments = bundleOf(
            "EXTRA_GROUP_PREFIX" to filters,
            "EXTRA_SHOW_GROUPKEY" to showGroupKey
        )
        return screen
    }
}
