/*
 * Alerts menu entry that opens a new PushCenterMainScreen as its stack page.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.PushCenterMainScreen

object Push : DefaultStackNavigationAction("push", R.string.haf_nav_title_alerts, de.talnolor.android.R.drawable.haf_menu_push) {
    /**
     * Always true, so this entry is flagged as having a badge whatever the current state.
     */
    override fun getHasBadge(): Boolean = true

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return PushCenterMainScreen()
    }

}
