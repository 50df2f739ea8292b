/*
 * The "kidsapp_onboarding" navigation entry. It shares the planner title and icon and opens a new
 * KidsOnboardingScreen on each populate.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.KidsOnboardingScreen

object KidsOnboarding : DefaultStackNavigationAction(
    "kidsapp_onboarding",
    R.string.haf_nav_title_planner,
    R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return KidsOnboardingScreen()
    }
}
