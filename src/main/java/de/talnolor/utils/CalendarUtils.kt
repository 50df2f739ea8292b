package de.talnolor.utils

import talnolor.JourneyHelper
import talnolor.Connection
import talnolor.ConnectionSection
import talnolor.TalnolorDateTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Dates of feeds and of connection sections.
 */
object CalendarUtils {

    /**
     * An RFC 822 date as found in RSS feeds, e.g. "Wed, 02 Oct 2002 13:00:00 GMT" or with an offset
     * "+0200" or a zone name "EST"; null when the text is missing or no such date.
     */
    @JvmStatic
    fun convRFC822ToMyCalendar(text: String?): TalnolorDateTime? {
        val date = text?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        try {
            return TalnolorDateTime(ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME))
        } catch (e: DateTimeParseException) {
            // zone names and two-digit years are left to the older parser
        }
        for (pattern in arrayOf("EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z", "EEE, d MMM yy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z")) {
            try {
                val parsed = SimpleDateFormat(pattern, Locale.ENGLISH).parse(date) ?: continue
                return TalnolorDateTime(parsed.time)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return null
    }

    /**
     * When [section] of [connection] starts ([departure]) or ends: the connection's day with the
     * stop's time, the real-time one where known.
     */
    @JvmStatic
    fun getSectionCalendar(connection: Connection, section: ConnectionSection, departure: Boolean): TalnolorDateTime {
        val stop = if (departure) section.departureStop else section.arrivalStop
        return connection.date.copyWithTime(JourneyHelper.getBestTime(stop, departure))
    }
}
