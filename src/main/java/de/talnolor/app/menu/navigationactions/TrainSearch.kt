/*
 * Train search menu entry, tagged "trainsearch"; each createScreen call returns a new
 * TrainSearchRequestFragment as its page content.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.TrainSearchRequestFragment

object TrainSearch : DefaultStackNavigationAction("trainsearch", R.string.haf_nav_title_trainsearch, de.talnolor.android.R.drawable.haf_menu_trainsearch) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return TrainSearchRequestFragment()
    }
}
