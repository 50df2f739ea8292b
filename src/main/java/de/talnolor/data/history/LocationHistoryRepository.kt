/*
 * Persisted history of SmartLocation items keyed by each location's historyKey. It accepts only
 * favorable locations that have no main mast. When the base class reports a favorite change, a
 * tracking event is sent. sortedAndFiltered wraps this repository in a filtered view ordered by
 * LocationHistoryComparator.
 */
package de.talnolor.data.history

import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import talnolor.HistoryLocationFilter

class LocationHistoryRepository internal constructor() :
    PersistedHistoryRepository<SmartLocation>(SmartLocationHistoryStore()) {
    fun getItem(location: Location): HistoryItem<SmartLocation>? {
        return getItem(SmartLocation(location))
    }

    override fun getKey(location: SmartLocation): String {
        return location.location.historyKey
    }

    override fun isAccepted(location: SmartLocation): Boolean {
        return location.location.isFavorable && location.location.mainMast == null
    }

    override fun markAsFavorite(location: SmartLocation?, markAsFavorite: Boolean): Boolean {
        val wasMarkedFavorite = super.markAsFavorite(location, markAsFavorite)
        // The event is sent only when the base call returns true; the event name depends on
        // whether the item was marked or unmarked.
        if (wasMarkedFavorite) {
            Webbug.trackEvent(if (markAsFavorite) "favorite-location-marked" else "favorite-location-unmarked")
        }
        return wasMarkedFavorite
    }

    @JvmOverloads
    fun sortedAndFiltered(onlyLocations: Boolean = false, includeQuickAccessItems: Boolean = true, includeNonQuickAccessItems: Boolean = true): HistoryRepository<SmartLocation> {
        return FilteredHistoryRepository(
            this,
            HistoryLocationFilter(onlyLocations, includeQuickAccessItems, includeNonQuickAccessItems),
            LocationHistoryComparator
        )
    }

    object LocationHistoryComparator : Comparator<HistoryItem<SmartLocation>> {
        override fun compare(a: HistoryItem<SmartLocation>, b: HistoryItem<SmartLocation>): Int {
            // A missing quick-access timestamp counts as Long.MAX_VALUE, so timestamp 5 sorts
            // before no timestamp. Equal values fall back to HistoryItemComparator.
            val aTime = a.data.quickAccessTimestamp ?: Long.MAX_VALUE
            val bTime = b.data.quickAccessTimestamp ?: Long.MAX_VALUE
            return aTime.compareTo(bTime).takeIf { it != 0 } ?: HistoryItemComparator<SmartLocation>().compare(a, b)
        }
    }
}
