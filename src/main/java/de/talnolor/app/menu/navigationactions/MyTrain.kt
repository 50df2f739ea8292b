/*
 * Menu entry tagged "my_train" whose stack page is a fresh MyTrainFragment, created each time
 * createScreen runs.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.MyTrainFragment

object MyTrain : DefaultStackNavigationAction("my_train", R.string.haf_nav_title_mytrain, de.talnolor.android.R.drawable.haf_menu_mytrain) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return MyTrainFragment()
    }
}
