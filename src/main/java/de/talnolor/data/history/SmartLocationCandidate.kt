/*
 * The contract for a location the user has decorated with an alias, icon, bitmap, initials,
 * quick-access time and preferred stations. The location may be null, in which case isComplete is
 * false and description is null. Titles, descriptions and icons are derived from these properties
 * in fixed orders of preference.
 */
package de.talnolor.data.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import de.talnolor.data.Location
import de.talnolor.utils.LocationResourceProvider

public interface SmartLocationCandidate {

    public companion object {
        @JvmStatic
        public val empty: SmartLocationCandidate = SmartLocationCandidateImpl()
    }


    public val location: Location?

    public val alias: String?

    public val iconKey: String?

    public val bitmap: Bitmap?

    public val initials: String?

    public val quickAccessTimestamp: Long?

    public val preferredStations: List<Location>

    /**
     * The resolved icon comes first. Without one, the drawable falls back to the location's own
     * resource, and it is null when there is no location either.
     */
    public fun getDrawable(context: Context): Drawable? {
        return getIcon(context)?.loadDrawable(context) ?: location?.let {
            LocationResourceProvider(context, it).drawable
        }
    }

    /**
     * An empty alias is treated like a missing one, so the title falls back to the location name.
     */
    public val title: String?
        get() = alias?.takeIf { it.isNotEmpty() } ?: location?.name

    public val description: String?
        get() {
            val location = location ?: return null
            // For example, alias "Home" with name "Main St 1" and description "Berlin" gives "Main
            // St 1 • Berlin". Without an alias the name is already the title, so only "Berlin" is
            // shown.
            return if (alias.isNullOrEmpty()) {
                location.description
            } else {
                when (location.description) {
                    null -> location.name
                    else -> "${location.name} • ${location.description}"
                }
            }
        }

    public val isComplete: Boolean
        get() = location != null

    public val isQuickAccess: Boolean
        get() = quickAccessTimestamp != null

    public fun getIcon(context: Context): Icon? {
        // The icon key is tried first, then the bitmap, then the initials. A key that resolves to
        // no icon falls through to the bitmap.
        return iconKey?.let { SmartLocationResourceProvider(context).getIconForKey(it) }
            ?: bitmap?.let { Icon.createWithBitmap(it) }
            ?: initials?.let { SmartLocationResourceProvider(context).getIconForInitials(it) }
            ?: return null
    }
}
