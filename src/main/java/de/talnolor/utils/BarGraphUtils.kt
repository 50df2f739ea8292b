package de.talnolor.utils

import talnolor.Connection
import talnolor.JourneyHelper
import talnolor.ServiceLocator

/**
 * Durations of connections and their sections for the bar graph of the connection overview, in minutes, from the
 * real-time times where known and the planned ones otherwise (see [ServiceLocator.getBestTime]).
 */
object BarGraphUtils {

    /**
     * Minutes from the departure at the first stop of [connection] to the arrival at its last.
     */
    @JvmStatic
    fun getRealConnectionDuration(connection: Connection): Int =
        minutesBetween(
            ServiceLocator.getBestTime(connection.departureStop, true),
            ServiceLocator.getBestTime(connection.arrivalStop, false)
        )

    /**
     * Minutes of the ride or walk of section [index] of [connection], departure to arrival.
     */
    @JvmStatic
    fun getRealConSectionDuration(connection: Connection, index: Int): Int {
        val section = connection.getSection(index)
        return minutesBetween(
            ServiceLocator.getBestTime(section.departureStop, true),
            ServiceLocator.getBestTime(section.arrivalStop, false)
        )
    }

    /**
     * Minutes left for the change after section [index] (the bar graph draws them at the end of its bar): from its
     * arrival to the departure of the section after it; 0 for the last section.
     */
    @JvmStatic
    fun getRealAvailableTransferTime(connection: Connection, index: Int): Int {
        if (index >= connection.sectionCount - 1) {
            return 0
        }
        return minutesBetween(
            ServiceLocator.getBestTime(connection.getSection(index).arrivalStop, false),
            ServiceLocator.getBestTime(connection.getSection(index + 1).departureStop, true)
        )
    }

    /**
     * Whether section [index] of [connection] takes time of its own, so that it gets a bar.
     */
    @JvmStatic
    fun isConSectionShownInBarGraph(connection: Connection, index: Int): Boolean =
        getRealConSectionDuration(connection, index) > 0

    /** Minutes from [from] to [to], both hhmm counting past 2400; 0 when either is unknown (-1). */
    private fun minutesBetween(from: Int, to: Int): Int =
        if (from < 0 || to < 0) 0 else JourneyHelper.toMinutes(to) - JourneyHelper.toMinutes(from)
}
