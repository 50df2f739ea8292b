/*
 * Settings menu entry tagged "settings"; its stack page is a newly created SettingsFragment on
 * every createScreen call.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.SettingsFragment

object Settings : DefaultStackNavigationAction("settings", R.string.haf_nav_title_settings, de.talnolor.android.R.drawable.haf_menu_settings) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return SettingsFragment()
    }
}
