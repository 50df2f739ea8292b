/*
 * Holds a replaceable Clock that all time reads in this object use, plus shared java.time
 * formatters and parsers for ISO-style strings. setClock fixes the time source and setSystemClock
 * restores the default-zone system clock. The formatters are built once when the object
 * initializes, and later ones embed earlier ones. dateHourMinuteSecondFormatter must therefore
 * stay below hourMinuteSecondFormatter, and dateTimeNoMillisFormatter below both.
 */
package de.talnolor.utils

import java.time.Clock
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatter.ISO_LOCAL_DATE
import java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME
import java.time.format.DateTimeFormatter.ISO_LOCAL_TIME
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * In hourMinuteSecondFormatter the seconds are optional, so "12:30" and "12:30:45" both parse.
 * isoOffsetDateTimeParser accepts "+01:00", "+0100", "+01", "Z" or no offset at all.
 */
object DateTimeUtils
{
	private var clock: Clock = Clock.systemDefaultZone()

	// With a fixed clock from setClock, every read returns the same value.
	@JvmStatic
	val currentTimeMillis: Long
		get() = clock.millis()

	@JvmStatic
	fun newDateTime(): ZonedDateTime
	{
		// Takes both the instant and the zone from the clock.
		return ZonedDateTime.now(clock)
	}

	@JvmStatic
	fun setClock(newClock: Clock)
	{
		// Stays in effect for all later reads until replaced or reset.
		clock = newClock
	}

	@JvmStatic
	fun setSystemClock()
	{
		// Uses the default zone as it is when this is called.
		clock = Clock.systemDefaultZone()
	}

	/**
	 * Date-Time formatter for hh:mm:ss.
	 */
	val hourMinuteSecondFormatter: DateTimeFormatter = DateTimeFormatterBuilder().parseCaseInsensitive()
		.appendValue(ChronoField.HOUR_OF_DAY, 2)
		.appendLiteral(':')
		.appendValue(ChronoField.MINUTE_OF_HOUR, 2)
		.optionalStart()
		.appendLiteral(':')
		.appendValue(ChronoField.SECOND_OF_MINUTE, 2)
		.toFormatter()

	/**
	 * Date-Time formatter for hh:mm.
	 */
	val hourMinuteFormatter: DateTimeFormatter = DateTimeFormatterBuilder().parseCaseInsensitive()
		.appendValue(ChronoField.HOUR_OF_DAY, 2)
		.appendLiteral(':')
		.appendValue(ChronoField.MINUTE_OF_HOUR, 2)
		.toFormatter()

	/**
	 * Date-Time formatter for dateThh:mm:ss.
	 */
	@JvmStatic
	val dateHourMinuteSecondFormatter: DateTimeFormatter =
		DateTimeFormatterBuilder().parseCaseInsensitive().append(ISO_LOCAL_DATE).appendLiteral('T')
			.append(hourMinuteSecondFormatter).toFormatter()

	/**
	 * Date-Time formatter for dateThh:mm.
	 */
	val dateHourMinuteFormatter: DateTimeFormatter =
		DateTimeFormatterBuilder().parseCaseInsensitive().append(ISO_LOCAL_DATE).appendLiteral('T')
			.append(hourMinuteFormatter).toFormatter()

	/**
	 * An ISO Date-Time formatter without millis. The offset is required.
	 */
	val dateTimeNoMillisFormatter: DateTimeFormatter =
		DateTimeFormatterBuilder().parseCaseInsensitive().append(dateHourMinuteSecondFormatter).appendOffsetId()
			.toFormatter()

	/**
	 * An ISO Local Date parser, that also accepts date time.
	 */
	val localDateOptionalTimeParser: DateTimeFormatter =
		DateTimeFormatterBuilder().parseCaseInsensitive().append(ISO_LOCAL_DATE).optionalStart().appendLiteral('T')
			.append(ISO_LOCAL_TIME).toFormatter()

	/**
	 * An ISO Date-Time formatter, that accepts different variations of the
	 * offset.
	 */
	val isoOffsetDateTimeParser: DateTimeFormatter =
		DateTimeFormatterBuilder().append(ISO_LOCAL_DATE_TIME).optionalStart().appendOffset("+HH:MM", "+00:00")
			.optionalEnd().optionalStart().appendOffset("+HHMM", "+0000").optionalEnd().optionalStart()
			.appendOffset("+HH", "Z").optionalEnd()
			.toFormatter()
}
