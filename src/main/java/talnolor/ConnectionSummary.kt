package talnolor

import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils

/**
 * A summary of a connection.
 * The summary consists of:
 * - Duration
 * - Changes
 * - Emissions
 * - Additional values (distance, price, ascent and descent, available time to change)
 */
class ConnectionSummary(
    private val appContext: Context,
    val connection: Connection,
    showPrice: Boolean
) {
    /**
     * Read through the context on every access, but every derived text below is built once in init
     * and keeps the resources of that moment.
     */
    private val resources: Resources
        get() = appContext.resources

    val duration: String =
        StringUtils.formatDurationPdb(appContext, connection.duration, StringUtils.DurationFormatType.CON_OVERVIEW)

    /**
     * Only set when the CO2 value is non-negative and TRAVEL_INFOS_SHOW_CO2_DEFAULT is false; a
     * negative value yields no emissions text.
     */
    val emissions: String? = connection.realtimeInfo.value
        .takeIf { it.toDouble() >= 0 && !MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true) }
        ?.let {
            // Values under 0.1 use a separate resource, so 0.05 is shown through
            // haf_connection_eco_small.
            if (it.toDouble() >= 0.1)
                resources.getString(R.string.haf_connection_eco, it.toDouble())
            else
                resources.getString(R.string.haf_connection_eco_small, it.toDouble())
        }

    /** A short summary for the number of changes, i.e. "2" */
    val changesShort: String?

    /** A short summary for the available time to changes */
    val availableTime: String?

    /** A summary for the distance of the connection. Gets only set, if all sections of the connection are footway sections */
    val distance: String?

    /** A summary for the ascent of the connection. Gets only set, if the connection only has a single footway section */
    val ascent: String?

    /** A summary for the descent of the connection. Gets only set, if the connection only has a single footway section */
    val descent: String?

    /** A summary for the price of the connection */
    val price: String?

    /** A short summary, concatenation of duration, number of changes, distance, price, eco */
    val summary: String

    /** The localized description of the duration */
    val durationText: String

    /** All details, concatenated to a single string and separated with ';' */
    val details: String

    /** The text describing the connection, concatenated duration plus details */
    val fullText: String

    init {

        // Also true for a connection with zero sections, because all() on an empty range is true.
        val allWalk = (0 until connection.sectionCount).all { connection.getSection(it) is FootwaySection }

        // The number of changes
        val changes: Int? = if (allWalk) {
            // Walk-only connections get no change count, so no change text appears in the summary
            // or the details.
            null
        } else {
            connection.platformCount
        }

        changesShort = changes?.let { resources.getString(R.string.haf_changes_short, it.toString()) }
        // A localized text for the number of changes, i.e. "2 changes"
        val changesText = changes?.let { resources.getQuantityString(R.plurals.haf_changes, it, it) }
        // A localized description for the number of changes
        val changesDescription = changes?.let { resources.getQuantityString(R.plurals.haf_plural_changes_description, it, it) }

        // A negative changeover yields no available-time text.
        availableTime = connection.changeover
            .takeIf { it >= 0 }
            ?.let { minutes -> StringUtils.formatDurationMinutes(appContext, minutes, StringUtils.DurationFormatType.SHORT) }

        // distance is only given if all sections of the connection are footway sections
        distance = if (allWalk)
            StringUtils.getFormattedDistance(appContext, connection.distance)
        else
            null

        // ascent & descent only available if there is only a single section for the whole connection which is a footway section
        if (connection.sectionCount == 1 && connection.getSection(0) is FootwaySection) {
            val section = connection.getSection(0) as FootwaySection

            // A negative ascent or descent yields no text for that value.
            ascent = section.getAscent()
                .takeIf { it.toInt() >= 0 }
                ?.let {
                    StringUtils.getFormattedAltitude(appContext, it.toInt())
                }

            descent = section.getDescent()
                .takeIf { it.toInt() >= 0 }
                ?.let {
                    StringUtils.getFormattedAltitude(appContext, it.toInt())
                }

        } else {
            ascent = null
            descent = null
        }

        // The tariff text is built first and then dropped when showPrice is false; no tariff also
        // gives null.
        price = connection.tariff
            ?.let { TariffUtils.getShortPriceText(appContext, it) }
            .takeIf { showPrice }

        // Null parts are skipped, so a connection with only duration and emissions gives
        // "<duration>, <emissions>".
        summary = listOfNotNull(duration, changesText, distance, price, emissions).joinToString(", ")

        val distanceDetail = distance?.let { resources.getString(R.string.haf_descr_conn_trip_distance, distance) }
        val ascentDetail = ascent?.let { resources.getString(R.string.haf_descr_conn_trip_ascent, ascent) }
        val descentDetail = descent?.let { resources.getString(R.string.haf_descr_conn_trip_descent, descent) }
        val availableTimeDetail = availableTime?.let { resources.getString(R.string.haf_descr_conn_trip_avail_time, availableTime) }
        val priceDetail = price?.let { resources.getString(R.string.haf_descr_conn_trip_price, price) }
        val emissionsDetail = emissions?.let { resources.getString(R.string.haf_descr_conn_trip_emissions, emissions) }

        val detailsList = listOfNotNull(
            changesDescription,
            distanceDetail,
            ascentDetail,
            descentDetail,
            availableTimeDetail,
            priceDetail,
            emissionsDetail
        )

        // The duration is encoded as hours * 100 + minutes: 125 gives 1 hour and 25 minutes. The
        // hour text carries a trailing space to separate it from the minutes.
        val lengthHour = connection.duration / 100
        val durationHour: String = if (lengthHour > 0)
            """${resources.getQuantityString(R.plurals.haf_plural_hours, lengthHour, lengthHour)} """
        else
            ""
        // The minute text is always added, so 200 reads as 2 hours and 0 minutes.
        val lengthMinute = connection.duration % 100
        val durationMinute = resources.getQuantityString(R.plurals.haf_plural_minutes, lengthMinute, lengthMinute)
        val durationTime = durationHour + durationMinute
        durationText = resources.getString(R.string.haf_descr_conn_trip_duration, durationTime)
        details = detailsList.joinToString("; ")

        // Unlike details, the full text starts with the duration description.
        fullText = (listOf(durationText) + detailsList).joinToString("; ")
    }
}
