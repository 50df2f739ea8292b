package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.talnolor.app.menu.NavigationAction

/**
 * A default implementation of [NavigationAction] that cannot have a badge.
 */
abstract class DefaultNavigationAction(
    override val tag: String,
    @param:StringRes @field:StringRes override val title: Int,
    @param:DrawableRes @field:DrawableRes override val icon: Int = 0
) : NavigationAction {

    /**
     * Always false; subclasses that need a badge must implement NavigationAction directly.
     */
    override val hasBadge: Boolean
        get() = false
}
