/*
 * The "emergency_contacts" navigation entry, with the helpers title and the settings icon. It
 * opens a new EmergencyContactsFragment on each populate.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.EmergencyContactsFragment

object EmergencyContacts : DefaultStackNavigationAction(
    "emergency_contacts",
    R.string.haf_nav_title_helpers,
    de.talnolor.android.R.drawable.haf_menu_settings
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return EmergencyContactsFragment()
    }
}
