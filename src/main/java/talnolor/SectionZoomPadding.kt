@file:JvmName("SectionZoomPadding")

package talnolor

import android.content.Context
import de.talnolor.mapcore.R

/**
 * The padding, in pixels, to keep around [section] of [connection] when the map zooms to it, so that
 * the markers drawn at the section's ends stay fully visible: the start marker where the connection
 * begins, the destination dot where it ends, a change marker at any other end (see
 * [SectionIconBitmapJob]). The larger of the two end markers decides.
 */
fun getRecommendedPaddingForSection(context: Context, connection: Connection, section: ConnectionSection): Int {
    val resources = context.resources
    val first = connection.getSectionCount() > 0 && connection.getSection(0) == section
    val last = connection.getSectionCount() > 0 && connection.getSection(connection.getSectionCount() - 1) == section
    val startEnd = resources.getDimensionPixelSize(
        if (first) R.dimen.haf_map_marker_start_diameter else R.dimen.haf_map_marker_change_diameter
    )
    val targetEnd = resources.getDimensionPixelSize(
        if (last) R.dimen.haf_map_marker_target_dot_diameter else R.dimen.haf_map_marker_change_diameter
    )
    return maxOf(startEnd, targetEnd)
}
