package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.StringUtils

/**
 * The texts a request screen shows for its request: the location input, the time button and the
 * summary of the options set.
 */
class RequestTextProvider(context: Context?) {

    private val context: Context = context!!.applicationContext

    /** The name shown for a location; the current position (type 98) by its label. */
    fun getLocationText(location: Location?): String? = when {
        location == null -> null
        location.type == 98 -> context.getString(R.string.haf_current_position)
        else -> location.name
    }

    /** "Now" for a request without a time, else the day and time of the request. */
    fun getTimeText(time: TalnolorDateTime?): String =
        if (time == null) context.getString(R.string.haf_date_now)
        else StringUtils.getNiceDate(context, time) + ", " + StringUtils.getNiceTime(context, time)

    /** The summary of the options set on a station table request; empty when none are. */
    fun getOptionsText(options: RequestOptions): String =
        StationTableOptionDescriptionProvider(context, options).optionsDescription ?: ""
}
