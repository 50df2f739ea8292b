/*
 * Accepts a history item only if it passes the optional location-type check and matches a
 * quick-access side that is enabled.
 */
package talnolor

import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

internal class HistoryLocationFilter(
    private val onlyLocations: Boolean,
    private val quickAccessOnly: Boolean,
    private val nonQuickAccessOnly: Boolean
) : FilteredHistoryRepository.Filter<SmartLocation> {

    override fun isAccepted(item: HistoryItem<SmartLocation>): Boolean {
        val isLocation = !onlyLocations || item.data.location.type == 1
        val matchesQuickAccess = quickAccessOnly && item.data.isQuickAccess
        val matchesNonQuickAccess = nonQuickAccessOnly && !item.data.isQuickAccess
        // Setting both quick-access flags accepts every item that passes the type check; setting
        // neither accepts none.
        return isLocation && (matchesQuickAccess || matchesNonQuickAccess)
    }
}
