/*
 * The "editTakeMe" navigation entry. It reuses the favorites icon and opens a new
 * MyAddressesScreen on each populate.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.MyAddressesScreen

object EditTakeMeThere : DefaultStackNavigationAction(
    "editTakeMe",
    R.string.haf_nav_title_edit_take_me,
    de.talnolor.android.R.drawable.haf_menu_favorites
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return MyAddressesScreen()
    }
}
