/*
 * The "favorites" navigation entry builds a new FavoritesScreen on each populate. The inherited
 * populate shows it in the "bottom" slot.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R

import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.FavoritesScreen

/**
 * This action shows a screen where favorites are managed.
 */
object Favorites : DefaultStackNavigationAction(
    "favorites",
    R.string.haf_nav_title_favorites,
    de.talnolor.android.R.drawable.haf_menu_favorites
) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return FavoritesScreen()
    }
}
