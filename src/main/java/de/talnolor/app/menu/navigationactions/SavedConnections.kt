/*
 * Saved connections menu entry, tagged "saved_connections" with the trip map icon; each
 * createScreen call returns a new SavedConnectionsFragment.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.SavedConnectionsFragment

object SavedConnections : DefaultStackNavigationAction("saved_connections", R.string.haf_nav_title_saved_connections, de.talnolor.android.R.drawable.haf_menu_tripmap) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return SavedConnectionsFragment()
    }
}
