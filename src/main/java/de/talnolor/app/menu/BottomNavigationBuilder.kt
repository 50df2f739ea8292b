/*
 * Builds the bottom navigation entries: it runs the bottomNavigation DSL on a fresh
 * NavigationMenuBuilder, keeps only the action builders and turns each into a SimpleEntry. The
 * title string and icon drawable are resolved through the given context, while tag and priority
 * pass through unchanged.
 */
package de.talnolor.app.menu

import android.content.Context

import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.SimpleEntry
import de.talnolor.spf.R

import androidx.core.content.ContextCompat

object BottomNavigationBuilder {
    @JvmStatic
    fun getEntries(context: Context): List<NavigationMenuEntry> {
        return NavigationMenuBuilder().apply {
            bottomNavigation()
        }.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>().map {
            // A value of 0 means "not set", so the bottom navigation defaults are used instead
            val textColor: Int = it.textColor.takeIf { color -> color != 0 } ?: R.color.haf_bottom_nav_textcolor
            val background: Int = it.background.takeIf { res -> res != 0 }
                    ?: de.talnolor.android.R.drawable.haf_bottom_navigation_background
            val id = it.tag
            val priority = it.priority
            // requireTitle throws IllegalStateException when the title resource is 0, so one
            // untitled action fails the whole list.
            val title = context.getString(it.requireTitle())
            val iconDrawable = ContextCompat.getDrawable(context, it.icon)

            SimpleEntry(
                    id,
                    priority,
                    background,
                    title,
                    textColor,
                    iconDrawable
            )
        }
    }
}
