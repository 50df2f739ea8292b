/*
 * Turns a ZonedDateTime into localized date and time text. The date and time builders return Text
 * values whose formatting is deferred until a Context is supplied, and the String variants resolve
 * them at once. Date text picks a pattern resource by DateFormatType and can prefix a today,
 * tomorrow or yesterday label. Time text uses the 24-hour pattern when MainConfig's isNotSupported
 * flag is set, otherwise the 12-hour pattern with an am/pm suffix.
 */
package de.talnolor.utils.extension

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Text
import de.talnolor.utils.extension.DateFormatType.*
import de.talnolor.utils.plus
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * JvmOverloads gives Java callers overloads for the defaulted parameters.
 */
@JvmOverloads
fun ZonedDateTime.getDateString(
    context: Context,
    format: DateFormatType = NORMAL,
    suppressExtras: Boolean = false,
    suppressToday: Boolean = false
): String = getDateText(format, suppressExtras, suppressToday).get(context).toString()

fun ZonedDateTime.getDateText(
    format: DateFormatType = NORMAL,
    suppressExtras: Boolean = false,
    suppressToday: Boolean = false,
): Text {
    // NORMAL and any type not listed here fall through to the else pattern.
    val datePattern = when (format) {
        SHORT -> R.string.haf_date_format_short
        SHORT_NODAY -> R.string.haf_date_format_short_noday
        LONG -> R.string.haf_date_format_long
        DESCRIPTION -> R.string.haf_descr_date_format
        VERY_SHORT -> R.string.haf_date_format_xshort
        else -> R.string.haf_date_format
    }
    // Combine defers the work: the pattern string is read from resources, then applied with the
    // Context's configured locale.
    var result: Text = Text.Combine(Text.FromResource(datePattern)) { context, list ->
        DateTimeFormatter.ofPattern(list.first().toString())
            .withLocale(context.resources.configuration.locale)
            .format(this)
    }

    if (suppressExtras) {
        return result
    }

    val localDateNow = DateTimeUtils.newDateTime().toLocalDate()
    val localDate = this.toLocalDate()
    // The signed count of whole calendar days from now to this date ignores time of day, so
    // tomorrow at 00:01 gives 1 even when now is 23:59.
    val localDateDiff = localDateNow.until(localDate, ChronoUnit.DAYS)

    val todayText =
        if (localDateDiff == 0L) Text.FromResource(
            if (suppressToday) R.string.haf_date_today_cont else R.string.haf_date_today
        ) else null
    val tomorrowText =
        if (localDateDiff == 1L) Text.FromResource(
            if (suppressToday) R.string.haf_date_tomorrow_cont else R.string.haf_date_tomorrow
        ) else null
    val yesterdayText =
        if (localDateDiff == -1L) Text.FromResource(
            if (suppressToday) R.string.haf_date_yesterday_cont else R.string.haf_date_yesterday
        ) else null

    // Only one label can be non-null, because each matches a different difference value.
    val daysText = todayText ?: tomorrowText ?: yesterdayText

    daysText?.let {
        // With suppressToday set, the continuation label variant and the relative-only layout are
        // used.
        result = if (suppressToday) {
            Text.FromResource(R.string.haf_date_format_prefer_relative_only, it, result)
        } else {
            Text.FromResource(R.string.haf_date_format_combined, it, result)
        }
    }

    return result
}

fun ZonedDateTime.getTimeString(context: Context): String = getTimeText().get(context).toString()

fun ZonedDateTime.getTimeText(): Text {
    val resourceId = if (MainConfig.getInstance().isNotSupported) {
        R.string.haf_time_format_24
    } else {
        R.string.haf_time_format_12
    }

    val text: Text = Text.FromResource(resourceId).let { timePattern ->
        Text.Combine(timePattern) { context, list ->
            DateTimeFormatter.ofPattern(list.first().toString())
                .withLocale(context.resources.configuration.locale)
                .format(this)
        }
    }

    if (MainConfig.getInstance().isNotSupported) {
        return text
    }

    // Hours 0 to 11 select am and 12 to 23 select pm, so 12:30 gets pm.
    val postfix = if (this.hour < 12) R.string.haf_time_am else R.string.haf_time_pm
    return text + postfix
}
