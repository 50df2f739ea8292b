/*
 * Summarises a group of connections into three figures (shortest duration, longest real duration
 * and fewest transfers) plus the group's state, and formats two of them for display. The figures
 * are computed once in init and the connections are not kept. An empty group leaves all three
 * null. The format methods show a placeholder only for a COMPLETE state and an empty string
 * otherwise. Equality and hash cover the three figures and the state.
 */
package talnolor

import android.content.Context

import de.talnolor.spf.R
import de.talnolor.utils.BarGraphUtils
import de.talnolor.utils.StringUtils

class GroupStateSnapshot(
    connections: Iterable<Connection>,
    val state: ConnectionGroupState.GroupStateValue
) {
    val minDuration: Int?
    val maxRealDuration: Int?
    val minTransfers: Int?

    init {
        // The OrNull variants return null for an empty iterable instead of throwing. Durations 40,
        // 25 and 60 give 25. The maximum uses BarGraphUtils' real duration per connection, not the
        // duration field used for the minimum.
        minDuration = connections.minOfOrNull { it.duration }
        maxRealDuration =
            connections.maxOfOrNull { BarGraphUtils.getRealConnectionDuration(it) }
        minTransfers = connections.minOfOrNull { it.platformCount }
    }

    fun formatMinDuration(context: Context): String {
        return minDuration?.let { StringUtils.formatDurationPdb(context, it) } ?: when (state) {
            ConnectionGroupState.GroupStateValue.COMPLETE -> "-:-"
            else     -> ""
        }
    }

    fun formatMinTransfers(context: Context): String {
        return minTransfers?.let { context.resources.getString(R.string.haf_changes_short, it.toString()) }
            ?: when (state) {
                ConnectionGroupState.GroupStateValue.COMPLETE -> "- -"
                else     -> ""
            }
    }

    override fun toString(): String {
        return "GroupMetrics(minDuration=$minDuration, maxRealDuration=$maxRealDuration, minTransfers=$minTransfers, state=$state)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GroupStateSnapshot) {
            return false
        }
        if (minDuration != other.minDuration) {
            return false
        }
        if (maxRealDuration != other.maxRealDuration) {
            return false
        }
        if (minTransfers != other.minTransfers) {
            return false
        }
        return state == other.state
    }

    override fun hashCode(): Int {
        // A null figure adds 0, which matches equals, where two nulls count as equal.
        var result = minDuration?.hashCode() ?: 0
        result = result * 31 + (maxRealDuration?.hashCode() ?: 0)
        result = result * 31 + (minTransfers?.hashCode() ?: 0)
        return result * 31 + state.hashCode()
    }
}
