package de.talnolor.data

import talnolor.JourneyAttribute
import talnolor.Message

/**
 * A stop of a journey or connection section: its location with scheduled and real-time arrival and
 * departure. Times are hhmm values that may exceed 2400 for later days; -1 means none.
 */
interface Stop {
    val location: Location

    /** Where an indoor route inside the station starts and ends, if known. */
    val indoorStart: Location?
    val indoorTarget: Location?

    val arrivalTime: Int
    val rtArrivalTime: Int
    val arrivalTimeZoneOffset: Int
    val arrivalPlatform: Platform?
    val arrivalDelayColor: Int
    val isArrivalCanceled: Boolean
    val isArrivalHideTime: Boolean
    fun hasArrivalApproxDelay(): Boolean
    fun hasArrivalPlatformChange(): Boolean

    val departureTime: Int
    val rtDepartureTime: Int
    val departureTimeZoneOffset: Int
    val departurePlatform: Platform?
    val departureDelayColor: Int
    val isDepartureCanceled: Boolean
    val isDepartureHideTime: Boolean
    fun hasDepartureApproxDelay(): Boolean
    fun hasDeparturePlatformChange(): Boolean

    /** Whether the stop was added to the journey's plan at short notice. */
    val isAdditionalStop: Boolean

    val attributes: JourneyPropertyList<JourneyAttribute>

    val messageCount: Int
    fun getMessage(index: Int): Message?
}
