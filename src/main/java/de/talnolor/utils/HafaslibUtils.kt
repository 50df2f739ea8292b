/*
 * Extensions that expose each indexed collection of the timetable types as a TalnolorIterable.
 * Every one passes two lambdas: one reads the element count and the other fetches an element by
 * its index. This lets callers loop over connections, sections, stops, parallel journeys and
 * messages instead of writing count-and-get loops.
 */
package de.talnolor.utils

import talnolor.Connection
import talnolor.ConnectionList
import talnolor.ConnectionSearchResult
import talnolor.ConnectionSection
import talnolor.JourneySection
import talnolor.JourneyWithAttributes
import talnolor.MessageList

/**
 * Empty means only that the connection count is zero.
 */
fun ConnectionSearchResult.isEmpty() = connectionCount == 0

/**
 * The count and the element both come from the section's parallel journeys, not from its stops.
 */
fun JourneySection.parallelTrains() = TalnolorIterable(
    times = { parallelJourneyCount },
    next = { getParallelJourney(it) }
)

fun JourneyWithAttributes.stops() = TalnolorIterable(
    times = { stopCount },
    next = { getStop(it) }
)

/** The stops of a journey section, departure and arrival stop included. */
fun JourneySection.stops() = TalnolorIterable(
    times = { stopCount },
    next = { getStop(it) }
)

fun MessageList.messages() = TalnolorIterable(
    times = { messageCount },
    next = { getMessage(it) }
)

fun ConnectionSearchResult.connections() = TalnolorIterable(
    times = { connectionCount },
    next = { getConnection(it) }
)

/**
 * Here the count comes from size() and elements from get(index), unlike the count properties used
 * by the other extensions.
 */
fun ConnectionList.entries() = TalnolorIterable(
    times = { size() },
    next = { get(it) }
)

fun Connection.sections() = TalnolorIterable(
    times = { sectionCount },
    next = { getSection(it) }
)
