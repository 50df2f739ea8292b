/*
 * A plain navigation entry that does not go through a stack. When executed, it hands a new
 * KidsDialEditScreen to the navigator's showViewAt with the argument 7, the same value Info uses.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity

import de.talnolor.spf.R

import talnolor.KidsDialEditScreen
import talnolor.Navigation as ViewNavigator
object KidsFavorites : DefaultNavigationAction(
    "kidsapp_favorites",
    R.string.haf_nav_title_kidsapp_favorites,
    de.talnolor.android.R.drawable.haf_menu_favorites
) {
    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigator) {
        screenNavigation.showViewAt(KidsDialEditScreen(), 7)
    }
}
