package talnolor

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.NavigationStackAction as NavigationTarget

/**
 * A rule of the screen navigation: when it matches the page about to be shown, it shows another
 * page instead and so takes the switch over.
 */
interface BenchmarkSettingsMenuBroadcastReceiver : FragmentPagerState.Interceptor {
    fun matches(activity: BaseActivity, screenNavigation: FragmentPagerState, stack: NavigationTarget): Boolean

    override fun intercept(navigation: FragmentPagerState, page: NavigationTarget): Boolean =
        matches(navigation.activity, navigation, page)
}
