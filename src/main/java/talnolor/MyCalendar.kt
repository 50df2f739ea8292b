/*
 * Wraps a mutable ZonedDateTime with calendar-style field access, day and time arithmetic, and
 * formatting. It also supports a compact form made of a day count since 1979-12-31 and an hhmm
 * time. Instances can be built from now, an epoch instant, another instance, or that day count and
 * time. Mutators replace the held dateTime rather than altering it. Comparisons against a
 * ZonedDateTime default to minute granularity, which isBefore and isNowOrPast rely on. Parser
 * reads ISO local date-time text in the system zone.
 */
package talnolor

import de.talnolor.utils.DateTimeUtils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale

class TalnolorDateTime {

    var dateTime: ZonedDateTime
        private set

    constructor() : this(DateTimeUtils.newDateTime())

    constructor(dateTime: ZonedDateTime) {
        this.dateTime = dateTime
    }

    /**
     * Uses the system default zone.
     */
    constructor(epochMillis: Long) : this(
        ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(epochMillis),
            ZoneId.systemDefault()
        )
    )

    /**
     * Whole multiples of 2400 in time become extra days; for example, days 1 with time 2530 gives
     * two days after the base at 01:30.
     */
    constructor(daysSince1980: Int, time: Int) : this(
        lastDayBefore1980
            .plusDays((time / 2400 + daysSince1980).toLong())
            .withHour((time % 2400) / 100)
            .withMinute(time % 100)
    )

    constructor(cal: TalnolorDateTime) : this(cal.dateTime)

    fun addDays(days: Int) {
        dateTime = dateTime.plusDays(days.toLong())
    }

    fun addHours(hours: Int) {
        dateTime = dateTime.plusHours(hours.toLong())
    }

    fun addMinutes(minutes: Int) {
        dateTime = dateTime.plusMinutes(minutes.toLong())
    }

    fun compareTo(other: TalnolorDateTime): Int {
        return this.dateTime.compareTo(other.dateTime)
    }

    /**
     * If not exact, only whole minutes count: 10:00:59 compared with 10:00:00 gives 0.
     */
    fun compareTo(other: ZonedDateTime, exact: Boolean = false): Int {
        return if (exact) this.dateTime.compareTo(other) else ChronoUnit.MINUTES.between(other, this.dateTime)
            .compareTo(0)
    }

    @Override
    override fun equals(other: Any?): Boolean {
        return other is TalnolorDateTime && other.dateTime == dateTime
    }

    @Override
    override fun hashCode(): Int {
        return dateTime.hashCode()
    }

    /**
     * Each side is floored to whole epoch minutes first, so 10:00:59 against 09:59:01 gives 1.
     */
    fun minutesBetween(other: TalnolorDateTime): Long {
        return (this.toEpochMillis() / 60000L) - (other.toEpochMillis() / 60000L)
    }

    /**
     * Returns the zone's offset at that instant; for example, +01:00 gives 3600000.
     */
    fun getOffsetMillis(epochMillis: Long): Int {
        val offset = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), this.dateTime.zone).offset
        return offset.totalSeconds * 1000
    }

    fun isBefore(other: TalnolorDateTime, exact: Boolean = false): Boolean {
        return this.compareTo(other.dateTime, exact) < 0
    }

    fun isNowOrPast(): Boolean {
        return this.compareTo(DateTimeUtils.newDateTime(), false) <= 0
    }

    /**
     * Most fields move by the difference from the current value, so an out-of-range value rolls
     * over; for example, day 35 on 10 January gives 4 February. MONTH is 1-based. DAY_OF_WEEK is
     * ISO, where 1 is Monday.
     */
    fun setField(field: Int, value: Int) {
        this.dateTime = when (field) {
            Calendar.YEAR -> this.dateTime.withYear(value)
            // plusMonths clamps the day, so setting month 2 on 31 January lands on the last day of
            // February.
            Calendar.MONTH -> this.dateTime.plusMonths(value.toLong() - this.dateTime.monthValue)
            Calendar.DAY_OF_MONTH -> this.dateTime.plusDays(value.toLong() - this.dateTime.dayOfMonth)
            Calendar.DAY_OF_WEEK -> this.dateTime.with(ChronoField.DAY_OF_WEEK, value.toLong())
            // Shifts the local time and re-resolves it in the zone, keeping the old offset where
            // it is still valid.
            Calendar.HOUR_OF_DAY -> ZonedDateTime.ofLocal(
                this.dateTime.toLocalDateTime().plusHours(value.toLong() - this.dateTime.hour),
                this.dateTime.zone,
                this.dateTime.offset
            )
            Calendar.MINUTE -> this.dateTime.plusMinutes(value.toLong() - this.dateTime.minute)
            Calendar.SECOND -> this.dateTime.plusSeconds(value.toLong() - this.dateTime.second)
            // Replaces the whole sub-second part with the given milliseconds.
            Calendar.MILLISECOND -> this.dateTime.plusNanos(value * 1000000L - this.dateTime.nano)
            else -> throw IllegalArgumentException("Field $field does not exist.")
        }
    }

    /**
     * Returns ISO numbering rather than Calendar's: MONTH 1 to 12, and DAY_OF_WEEK 1 for Monday
     * through 7 for Sunday.
     */
    fun getField(field: Int): Int {
        return when (field) {
            Calendar.YEAR -> this.dateTime.year
            Calendar.MONTH -> this.dateTime.monthValue
            Calendar.DAY_OF_MONTH -> this.dateTime.dayOfMonth
            Calendar.DAY_OF_WEEK -> this.dateTime.dayOfWeek.value
            Calendar.HOUR_OF_DAY -> this.dateTime.hour
            Calendar.MINUTE -> this.dateTime.minute
            Calendar.SECOND -> this.dateTime.second
            Calendar.MILLISECOND -> (this.dateTime.nano / 1000000)
            else -> throw IllegalArgumentException("Field $field does not exist.")
        }
    }

    fun formatDateTime(withSeconds: Boolean): String {
        return (if (withSeconds) DateTimeUtils.dateHourMinuteSecondFormatter else DateTimeUtils.dateHourMinuteFormatter).format(
            this.dateTime
        )
    }

    fun formatHourMinute(): String {
        return DateTimeUtils.hourMinuteFormatter.format(this.dateTime)
    }

    fun formatString(pattern: String, locale: Locale): String {
        return DateTimeFormatter.ofPattern(pattern).withLocale(locale).format(this.dateTime)
    }

    /**
     * Whole days since midnight of 31 December 1979; 1980-01-01 at 15:00 gives 1.
     */
    val daysSince1980: Int
        get() = ChronoUnit.DAYS.between(lastDayBefore1980, this.dateTime).toInt()

    /**
     * For example, 14:05 gives 1405, the hhmm form the two-int constructor reads.
     */
    val hourMinuteValue: Int
        get() = this.getField(Calendar.HOUR_OF_DAY) * 100 + this.getField(Calendar.MINUTE)

    fun setMillis(millis: Long) {
        this.dateTime =
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), this.dateTime.zone)
    }

    fun toEpochMillis(): Long {
        return dateTime.toInstant().toEpochMilli()
    }

    /**
     * Keeps the day count but drops the seconds; the result is in the zone of lastDayBefore1980.
     */
    fun copyWithTime(talnolorTime: Int): TalnolorDateTime {
        return TalnolorDateTime(daysSince1980, talnolorTime)
    }

    @Override
    override fun toString(): String {
        return formatDateTime(false)
    }

    object Parser {
        fun parse(text: String): TalnolorDateTime {
            // Date-only input is read as midnight of that day
            val dateTimeText = if (!text.contains("T")) text + "T00:00:00" else text
            // Text that is not ISO local date-time throws DateTimeParseException.
            val localDateTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(dateTimeText, LocalDateTime::from)
            return TalnolorDateTime(localDateTime.atZone(ZoneId.systemDefault()))
        }
    }

    companion object {
        @JvmField
        val lastDayBefore1980: ZonedDateTime = ZonedDateTime.of(1979, 12, 31, 0, 0, 0, 0, ZoneId.systemDefault())
    }
}
