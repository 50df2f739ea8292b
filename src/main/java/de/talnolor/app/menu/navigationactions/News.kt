/*
 * Menu entry tagged "news" with the RSS icon; its stack page is a new NewsFeedListScreen each time
 * createScreen is called.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.NewsFeedListScreen

object News : DefaultStackNavigationAction("news", R.string.haf_nav_title_news, de.talnolor.android.R.drawable.haf_menu_rss) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return NewsFeedListScreen()
    }
}
