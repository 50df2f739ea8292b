/*
 * Stores a tag, a title string resource and an icon drawable resource, and returns them through
 * the NavigationAction getters. The icon defaults to 0 when omitted, as Logout does. getHasBadge
 * always returns false.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.talnolor.app.menu.NavigationAction

/**
 * A default implementation of [NavigationAction] that cannot have a badge.
 */
abstract class DefaultNavigationAction(
    private val tag: String,
    @param:StringRes @field:StringRes private val title: Int,
    @param:DrawableRes @field:DrawableRes private val icon: Int = 0
) : NavigationAction {

    override fun getTag(): String = tag

    override fun getTitle(): Int = title

    override fun getIcon(): Int = icon

    override fun getHasBadge(): Boolean = false
}
