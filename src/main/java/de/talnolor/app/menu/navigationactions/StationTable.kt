/*
 * Departure timetable menu entry, tagged "departure"; each createScreen call returns a new
 * StationTableFragment as its stack page.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.StationTableFragment

object StationTable : DefaultStackNavigationAction("departure", R.string.haf_nav_title_timetable, de.talnolor.android.R.drawable.haf_menu_timetable) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return StationTableFragment()
    }
}
