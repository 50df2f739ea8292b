/*
 * Turns the sideDrawer DSL into drawer entries and into a tag-to-title map. Each call builds a
 * fresh NavigationMenuBuilder, so priorities are recomputed from call order every time and match
 * between getEntries and getTitles. Dividers, headlines and actions map to their own entry types,
 * with badged actions becoming marker entries.
 */
package de.talnolor.app.menu

import android.content.Context

import de.talnolor.app.menu.entries.DefaultEntry
import de.talnolor.app.menu.entries.DividerLineEntry
import de.talnolor.app.menu.entries.HeadlineEntry
import de.talnolor.app.menu.entries.MarkerEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.NonExpandableEntry
import de.talnolor.spf.R

import androidx.core.content.ContextCompat

object SideDrawerBuilder {

    @JvmStatic
    fun getEntries(context: Context): List<NavigationMenuEntry> {
        return NavigationMenuBuilder().apply {
            sideDrawer()
        }.items.mapNotNull<NavigationMenuBuilder.BaseEntryBuilder, NonExpandableEntry> {
            when (it) {
                is NavigationMenuBuilder.DividerBuilder -> {
                    // The double bang throws a NullPointerException if the divider colour resource
                    // cannot be resolved.
                    DividerLineEntry(
                            it.tag,
                            it.priority,
                            ContextCompat.getColorStateList(context, R.color.haf_divider)!!
                    )
                }
                is NavigationMenuBuilder.HeadlineBuilder -> {
                    HeadlineEntry(
                            it.tag,
                            it.priority,
                            it.background,
                            it.requireTitle(),
                            it.textColor
                    )
                }
                is NavigationMenuBuilder.ActionBuilder -> {
                    // Actions whose hasBadge is true get a MarkerEntry, which takes two extra
                    // arguments; all other actions get a DefaultEntry.
                    if (it.action.hasBadge) {
                        MarkerEntry(
                                it.tag,
                                it.priority,
                                it.background,
                                it.requireTitle(),
                                it.textColor,
                                it.icon,
                                null,
                                it.clickable,
                                3,
                                false
                        )
                    } else {
                        DefaultEntry(
                                it.tag,
                                it.priority,
                                it.background,
                                it.requireTitle(),
                                it.textColor,
                                it.icon,
                                null,
                                it.clickable
                        )
                    }
                }
                else -> null
            }
        }
    }

    /**
     * Collects both actions and headlines, since both extend TextEntryBuilder, and unlike
     * getEntries keeps a title of 0 without throwing; a repeated tag keeps the later title.
     */
    @JvmStatic
    fun getTitles(): Map<String, Int> {
        return NavigationMenuBuilder().apply {
            sideDrawer()
        }.items.filterIsInstance<NavigationMenuBuilder.TextEntryBuilder>()
                .associateTo(HashMap()) {
                    it.tag to it.title
                }
    }
}
