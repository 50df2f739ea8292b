package talnolor

/**
 * A departure or arrival board as shown: the loaded [table] and those of its [entries] that pass
 * the product filter. [realtime] tells whether a shown entry has a real-time time, [mixed] whether
 * entries with and without one are shown together.
 */
class StationTable(val table: ConnectionList?, val entries: List<JourneyItem>) {

    val realtime: Boolean = entries.any { hasRealtime(it) }

    val mixed: Boolean = realtime && entries.any { !hasRealtime(it) }

    private fun hasRealtime(item: JourneyItem): Boolean {
        val stop = item.referenceStop
        // Times are hhmm values; -1 means none.
        return (if (table?.isDeparture != false) stop.rtDepartureTime else stop.rtArrivalTime) >= 0
    }

    companion object {
        /** A board without a table and without entries. */
        @JvmField
        val EMPTY = StationTable(null, emptyList())
    }
}
