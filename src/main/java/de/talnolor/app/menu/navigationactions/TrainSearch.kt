package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import talnolor.BaseActivity
import talnolor.BaseFragment
import talnolor.TrainSearchScreen

object TrainSearch : DefaultStackNavigationAction("trainsearch", R.string.haf_nav_title_trainsearch, de.talnolor.android.R.drawable.haf_menu_trainsearch) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        // A new train search screen is created for every navigation.
        return TrainSearchScreen()
    }
}
