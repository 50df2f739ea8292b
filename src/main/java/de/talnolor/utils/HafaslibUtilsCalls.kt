/*
 * Gives Java callers static entry points to the hafaslib list accessors. Each method passes its
 * argument to the member or extension of the same name and returns that result unchanged, holding
 * no state of its own.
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
 * The iterables of HafaslibUtils.kt in the form the screens call them, `HafaslibUtils.sections(connection)`,
 * from Java and Kotlin alike.
 */
object HafaslibUtils {
    @JvmStatic
    fun isEmpty(list: ConnectionSearchResult): Boolean = list.isEmpty()

    @JvmStatic
    fun connections(list: ConnectionSearchResult) = list.connections()

    @JvmStatic
    fun entries(list: ConnectionList) = list.entries()

    @JvmStatic
    fun sections(connection: Connection) = connection.sections()

    @JvmStatic
    fun messages(section: MessageList) = section.messages()

    @JvmStatic
    fun stops(journey: JourneyWithAttributes) = journey.stops()

    /**
     * This overload is chosen by receiver type, so a JourneySection and a JourneyWithAttributes
     * each reach their own stops accessor.
     */
    @JvmStatic
    fun stops(section: JourneySection) = section.stops()
}
