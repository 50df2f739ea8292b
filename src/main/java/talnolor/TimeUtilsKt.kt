/*
 * Builds ktor GMTDate values from java.util.Calendar in the GMT zone and root locale, either from
 * explicit fields, from a given timestamp, or from the current time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import io.ktor.util.date.GMTDate as CalendarTime
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay as DayOfWeek

private val GMT_TIME_ZONE = TimeZone.getTimeZone("GMT")

fun createTime(second: Int, minute: Int, hour: Int, day: Int, month: Month, year: Int): CalendarTime {
    val calendar = Calendar.getInstance(GMT_TIME_ZONE, Locale.ROOT)
    calendar[Calendar.YEAR] = year
    // Month enum order matches Calendar's zero-based months, so January's ordinal 0 equals
    // Calendar.JANUARY.
    calendar[Calendar.MONTH] = month.ordinal
    calendar[Calendar.DAY_OF_MONTH] = day
    calendar[Calendar.HOUR_OF_DAY] = hour
    calendar[Calendar.MINUTE] = minute
    calendar[Calendar.SECOND] = second
    calendar[Calendar.MILLISECOND] = 0
    return calendar.fromCalendar(null)
}

fun now(timestamp: Long? = null): CalendarTime {
    val calendar = Calendar.getInstance(GMT_TIME_ZONE, Locale.ROOT)
    return calendar.fromCalendar(timestamp)
}

fun Calendar.fromCalendar(time: Long?): CalendarTime {
    // A non-null time overwrites this calendar's own time.
    if (time != null) timeInMillis = time
    // Calendar numbers Sunday 1 to Saturday 7, while WeekDay starts at Monday: Monday 2 gives
    // (2+5)%7=0 and Sunday 1 gives 6.
    return CalendarTime(
        seconds = this[Calendar.SECOND],
        minutes = this[Calendar.MINUTE],
        hours = this[Calendar.HOUR_OF_DAY],
        dayOfWeek = DayOfWeek.values()[(this[Calendar.DAY_OF_WEEK] + 7 - 2) % 7],
        dayOfMonth = this[Calendar.DAY_OF_MONTH],
        dayOfYear = this[Calendar.DAY_OF_YEAR],
        month = Month.values()[this[Calendar.MONTH]],
        year = this[Calendar.YEAR],
        timestamp = timeInMillis
    )
}
