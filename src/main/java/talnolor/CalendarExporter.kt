package talnolor

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.startActivityIfAvailable

/**
 * The calendar option of [ShareDialog]: opens the calendar app with a new entry for a connection
 * (from departure to arrival) or for a meeting point (a location with an optional time). Nothing
 * happens when no calendar app takes the intent.
 */
object CalendarExporter {

    @JvmStatic
    fun forConnection(context: Context, connection: Connection) {
        val departure = connection.departure
        val arrival = connection.arrival
        val title = context.getString(
            R.string.haf_share_title_long_calendar,
            departure.location.name,
            arrival.location.name,
            StringUtils.getNiceTime(context, TalnolorDateTime(0, departure.departureTime))
        )
        val date = connection.date
        val entry = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, ShareTextBuilder.buildShareMessage(context, connection))
            .putExtra(CalendarContract.Events.EVENT_LOCATION, departure.location.name)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.copyWithTime(departure.departureTime).toEpochMillis())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date.copyWithTime(arrival.arrivalTime).toEpochMillis())
        context.startActivityIfAvailable(entry)
    }

    @JvmStatic
    fun forLocation(context: Context, location: Location?, time: TalnolorDateTime?) {
        val entry = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, context.getString(R.string.haf_share_location))
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location?.name ?: "")
        // Without a time the calendar app proposes one.
        if (time != null) {
            entry.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.toEpochMillis())
        }
        context.startActivityIfAvailable(entry)
    }
}
