package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of the log details: the request first, then the response, in the order of the tabs
 * of LogDetailsActivity.
 */
class LogPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = if (position == 0) LogRequestFragment() else LogResponseFragment()

    override fun getCount(): Int = 2
}
