package de.talnolor.utils.extension

import android.content.Context
import de.talnolor.utils.Text
import java.time.ZonedDateTime

/**
 * The date and time formatting of DateTimeExt.kt in the form the screens call it,
 * `DateTimeExt.getTimeString(dateTime, context)`.
 */
object DateTimeExt {
    @JvmStatic
    @JvmOverloads
    fun getDateString(
        dateTime: ZonedDateTime,
        context: Context,
        format: DateFormatType = DateFormatType.NORMAL,
        suppressExtras: Boolean = false,
        suppressToday: Boolean = false
    ): String = dateTime.getDateString(context, format, suppressExtras, suppressToday)

    @JvmStatic
    fun getTimeString(dateTime: ZonedDateTime, context: Context): String = dateTime.getTimeString(context)

    @JvmStatic
    fun getTimeText(dateTime: ZonedDateTime): Text = dateTime.getTimeText()
}
