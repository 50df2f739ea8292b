/*
 * The "kidsapp_conn_options" navigation entry, with the settings title and icon. It opens a
 * ProfilesFragment created through newInstance with the CurrentGlobalRequest scope of
 * ConnectionRequestParamsViewModel.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.ProfilesFragment
import talnolor.ConnectionRequestParamsViewModel

object KidsConnectionOptions : DefaultStackNavigationAction(
    "kidsapp_conn_options",
    R.string.haf_nav_title_settings,
    de.talnolor.android.R.drawable.haf_menu_settings
) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return ProfilesFragment.newInstance(ConnectionRequestParamsViewModel.Scope.CurrentGlobalRequest)
    }
}
