/*
 * Turns transit data such as times, dates, durations, distances, coordinates, platforms,
 * directions, section headers, service frequencies and restrictions into display text, plain or
 * HTML-styled. Many formatters come in pairs: one builds a deferred Text from resource ids and
 * arguments, and a Context overload resolves it with get(context) and toString(). Durations pass
 * from formatDurationPdb through JourneyHelper.toMinutes into formatDurationMinutes, and platform
 * labels pass from getShortIdForPlatform or getLongIdForPlatform into the formatPlatform variants.
 * Several results depend on MainConfig values read on every call, so a changed setting takes
 * effect on the next call. The object keeps no mutable state of its own.
 */
package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.PlatformType
import de.talnolor.data.Journey
import de.talnolor.data.JourneyProperty
import de.talnolor.data.Platform
import de.talnolor.data.Product
import de.talnolor.data.Stop
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.extension.DateTimeExt
import talnolor.AttributeImageGetter
import talnolor.ConnectionRequest
import talnolor.ConnectionSection
import talnolor.DateStrings
import talnolor.FootwaySection
import talnolor.TalnolorDateTime
import talnolor.SmallHelpers
import talnolor.JourneyAttribute
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.JourneySection
import talnolor.JourneyWithAttributes
import talnolor.OperationDay
import talnolor.RequestOptions
import talnolor.RequestParams
import talnolor.Restriction
import talnolor.StringBuilderFactory
import talnolor.TextUtil
import talnolor.TextAndEnumUtils
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import android.text.style.ImageSpan

/**
 * This class provides methods to format Text and Strings
 */
object StringUtils {

    /**
     * Placed between the arrow icon and the direction name in createDirectionText so that a line
     * break cannot separate them.
     */
    const val NONBREAKING_SPACE = "\u00A0"

    /**
     * Chooses the templates in formatDurationMinutes: CON_OVERVIEW uses the overview strings,
     * SHORT nests an hour/minute format inside a wrapper, NORMAL uses plain hour and minute
     * strings, and LONG uses plural resources.
     */
    enum class DurationFormatType {
        SHORT,
        NORMAL,
        LONG,
        CON_OVERVIEW
    }

    /**
     * Formats only the time of day by handing the wrapped dateTime to DateTimeExt.getTimeString.
     */
    @JvmStatic
    fun getNiceTime(context: Context, dateTime: TalnolorDateTime): String {
        return DateTimeExt.getTimeString(dateTime.dateTime, context)
    }

    /**
     * Uses the departure or arrival platform according to isDeparture and returns an empty string
     * when the stop has none. Otherwise the matching template receives the long platform-type
     * label first and the display name second.
     */
    @JvmStatic
    fun getPlatformDescription(context: Context, stop: Stop, isDeparture: Boolean): String {
        val platform: Platform?
        if (isDeparture) {
            platform = stop.departurePlatform
        } else {
            platform = stop.arrivalPlatform
        }
        if (platform == null) {
            return ""
        }
        val platformName = platform.displayName
        return context.getString(
            if (isDeparture) R.string.haf_descr_stop_departure_platform_block else R.string.haf_descr_stop_arrival_platform_block,
            getLongIdForPlatform(platform).get(context), platformName
        )
    }

    /**
     * With no preview time, the plain offline hint is shown. Otherwise the date is always shown,
     * and ", " plus the time is added unless the hour-minute value is zero and the epoch millis
     * are a whole number of minutes. So a time of exactly 00:00 shows the date alone, while 14:30
     * shows both date and time.
     */
    @JvmStatic
    fun getOfflineHintText(context: Context, navigationPreviewTime: TalnolorDateTime?): Spanned {
        if (navigationPreviewTime == null) {
            return Html.fromHtml(context.getString(R.string.haf_offline_hint))
        }
        val dateString = getNiceDate(context, navigationPreviewTime)
        val fullDateString: String =
            if (navigationPreviewTime.hourMinuteValue == 0 && navigationPreviewTime.toEpochMillis() % 60000 == 0L)
                dateString
            else
                TextAndEnumUtils.concatToBuilder(dateString, ", ").append(getNiceTime(context, navigationPreviewTime)).toString()
        return Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time, fullDateString))
    }

    /**
     * The hemisphere words come from the sign of the E6 fields, and the number shown is the
     * absolute degree value with up to five locale-formatted fraction digits. For example, a
     * latitude of -33.8688 prints as 33.8688 followed by the south string.
     */
    @JvmStatic
    fun formatCoordinates(context: Context, coordinates: GeoPoint): String {
        val numberFormat = NumberFormat.getInstance()
        numberFormat.maximumFractionDigits = 5
        val northing = if (coordinates.latitudeE6 < 0) context.resources.getString(R.string.haf_geo_degree_south) else context.resources.getString(R.string.haf_geo_degree_north)
        val easting = if (coordinates.longitudeE6 < 0) context.resources.getString(R.string.haf_geo_degree_west) else context.resources.getString(R.string.haf_geo_degree_east)
        return (numberFormat.format(abs(coordinates.latitude)) + northing + " " + numberFormat.format(abs(coordinates.longitude)) + easting)
    }

    /**
     * Resolves the Text overload below against the context's resources.
     */
    @JvmStatic
    fun getFormattedDistance(context: Context, distance: Int): String {
        return getFormattedDistance(distance).get(context).toString()
    }

    /**
     * The distance is in meters. A negative distance returns an empty Text. USE_MILE_DISTANCE
     * defaults to true, so imperial units are used unless the config turns them off.
     */
    @JvmStatic
    fun getFormattedDistance(distance: Int): Text {
        var msg: Text = Text.FromString("")
        if (distance >= 0) {
            if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
                // distance in feet instead of meter
                val valueFeet = (distance * 3.281).toInt()
                // 100 m becomes (100 * 3.281).toInt() = 328 ft. That is below 500, so it is shown
                // in feet.
                if (valueFeet < 500) {
                    // show up to 500 ft in feet
                    msg = msg.plus(Text.FromResource(R.string.haf_distance_feet, valueFeet))
                } else {
                    // distance in miles instead of feet
                    val valueMile = valueFeet * 0.000189393
                    // 1000 m gives 3281 ft, and 3281 * 0.000189393 is about 0.6214 mi. That is
                    // below 10, so two fixed digits are shown, giving 0.62 with HALF_UP rounding.
                    val numberFormat = NumberFormat.getInstance()
                    // less than 10 miles: 2 digit, less than 100 miles: 1 digit, afterwards no digit
                    val numDigits = if (valueMile < 10) 2 else if (valueMile < 100) 1 else 0
                    numberFormat.minimumFractionDigits = numDigits
                    numberFormat.maximumFractionDigits = numDigits
                    numberFormat.roundingMode = RoundingMode.HALF_UP
                    msg = msg.plus(Text.FromResource(R.string.haf_distance_mile, numberFormat.format(valueMile)))
                }
            } else {
                // Below 1000 m the raw meter count is shown. From 1000 m on, the value is divided
                // by 1000 and shown in kilometers.
                if (distance < 1000) {
                    msg = msg.plus(Text.FromResource(R.string.haf_distance_meter, distance))
                } else {
                    // distance in km
                    val numberFormat = NumberFormat.getInstance()
                    // number with more than 4 digits (including the 3 digits that will be cut off) does not get a decimal
                    numberFormat.minimumFractionDigits = if (distance < 10000) 1 else 0
                    // 2500 m prints as 2.5 km with one digit. From 10000 m on, no fraction is
                    // shown, so 12345 m prints as 12 km.
                    numberFormat.maximumFractionDigits = if (distance < 10000) 1 else 0
                    msg = msg.plus(Text.FromResource(R.string.haf_distance_kilometer, numberFormat.format(distance / 1000.0)))
                }
            }
        }
        return msg
    }

    /**
     * A duration of -1 is treated as 0 before formatting. The intermediate-stop part is added only
     * for a JourneySection when requested: if the section has no stop list, a "not available" text
     * is used, and otherwise a plural count from ServiceLocator that respects the
     * hide-stops-without-times setting. The platform is the departure stop's departure platform
     * when hasStationboard is true, and otherwise the arrival stop's arrival platform. A null
     * result from formatPlatformLong leaves that part and its separator out.
     */
    @JvmStatic
    fun getTravelInfos(context: Context, section: ConnectionSection, hasStationboard: Boolean, showIntermediateStops: Boolean, useLongPlatform: Boolean, shortDuration: Boolean): String {
        val durationText = formatDurationPdb(
            context, if (section.duration == -1) 0 else section.duration,
            if (shortDuration) DurationFormatType.NORMAL else DurationFormatType.LONG
        )
        var msg = durationText
        if (showIntermediateStops && section is JourneySection) {

            msg = TextAndEnumUtils.concatToBuilder(durationText, ", ").append(if (!section.hasStopList())
                context.resources.getString(R.string.haf_intermediate_stops_not_available)
            else run {
                val stops = ServiceLocator.countIntermediateStops(section, MainConfig.instance.isHideStopsWithNoTimes)
                context.resources.getQuantityString(R.plurals.haf_stopcount_total_format, stops, stops)
            }).toString()
        }
        if (useLongPlatform) {
            val platformText = formatPlatformLong(context,
                if (hasStationboard) section.departureStop.departurePlatform else section.arrivalStop.arrivalPlatform,
                R.string.haf_platform_format
            )
            if (platformText != null) {
                msg = SmallHelpers.joinWithSeparator(msg, ", ", platformText)
            }
        }
        return msg
    }

    /**
     * time is in minutes and is split with integer division. For example, 135 gives hour 2 and min
     * 15. CON_OVERVIEW switches to a minutes-only template when hour is 0. SHORT always passes
     * both values to its nested format.
     */
    @JvmStatic
    fun formatDurationMinutes(time: Int, type: DurationFormatType): Text {
        var t: Text
        val hour = time / 60
        val min = time % 60
        if (type == DurationFormatType.CON_OVERVIEW) {
            t = if (hour == 0) {
                Text.FromResource(R.string.haf_duration_overview_minutes, min)
            } else {
                Text.FromResource(R.string.haf_duration_overview, hour, min)
            }
        } else if (type == DurationFormatType.SHORT) {
            t = Text.FromResource(R.string.haf_duration_short, Text.FromResource(R.string.haf_duration_short_format, hour, min))
        } else {
            // NORMAL and LONG build the result from pieces: hours only when hour > 0, then
            // minutes.
            t = Text.FromString("")
            if (hour > 0) {
                if (type != DurationFormatType.LONG) {
                    t = t.plus(Text.FromResource(R.string.haf_duration_hours, hour))
                } else {
                    t = t.plus(Text.FromPlurals(R.plurals.haf_plural_hours, hour, hour))
                }
            }
            // Minutes are added when non-zero, or when there are no hours at all. So 0 still
            // yields a minute text, and 120 yields only the hour part.
            if (min > 0 || hour == 0) {
                // A space separates the two parts only when an hour part is already present.
                if (hour > 0) {
                    t = t.plus(" ")
                }
                if (type != DurationFormatType.LONG) {
                    t = t.plus(Text.FromResource(R.string.haf_duration_minutes, min))
                } else {
                    t = t.plus(Text.FromPlurals(R.plurals.haf_plural_minutes, min, min))
                }
            }
        }
        return t
    }

    /**
     * Defaults to the SHORT style.
     */
    @JvmStatic
    fun formatDurationMinutes(context: Context, time: Int): String {
        return formatDurationMinutes(context, time, DurationFormatType.SHORT)
    }

    /**
     * Formats a duration.
     *
     * @param context
     * @param time    time in minutes
     * @param type    e.g. DurationFormatType.LONG ( hours / minutes)
     * @return formatted duration
     */
    @JvmStatic
    fun formatDurationMinutes(context: Context, time: Int, type: DurationFormatType): String {
        // Resolves the Text form against the context.
        return formatDurationMinutes(time, type).get(context)
            .toString()
    }

    /**
     * Defaults to the SHORT style for the encoded duration form.
     */
    @JvmStatic
    fun formatDurationPdb(context: Context, time: Int): String {
        return formatDurationPdb(context, time, DurationFormatType.SHORT)
    }

    @JvmStatic
    fun formatDurationPdb(context: Context, time: Int, type: DurationFormatType): String {
        return formatDurationPdb(time, type).get(context).toString()
    }

    /**
     * Takes the encoded duration that JourneyHelper.toMinutes converts to minutes.
     * getStopTimeDescription builds this value as hours * 100 + minutes, so 215 stands for 2 h 15
     * min.
     */
    @JvmStatic
    fun formatDurationPdb(time: Int, type: DurationFormatType): Text {
        return formatDurationMinutes(JourneyHelper.toMinutes(time), type)
    }

    /**
     * The opening phrase is "departures" or "arrivals" for RequestOptions, chosen by isDeparture,
     * and "connections" for any other params. Each uses the start location's name.
     */
    @JvmStatic
    fun getRequestParamDescription(context: Context, params: RequestParams): String {
        val builder = StringBuilder()
        val isOptions = params is RequestOptions
        if (isOptions) {
            val options = params as RequestOptions
            if (options.isDeparture) {
                builder.append(
                    context.resources.getString(
                        R.string.haf_requestparams_departures,
                        params.start?.name
                    )
                )
            } else {
                builder.append(
                    context.resources.getString(
                        R.string.haf_requestparams_arrivals,
                        params.start?.name
                    )
                )
            }
        } else {
            builder.append(
                context.resources.getString(
                    R.string.haf_requestparams_connections,
                    params.start?.name
                )
            )
        }
        // A target is appended from the first possible destination of RequestOptions, or from the
        // target of a ConnectionRequest. Any other params get no target part.
        if (params is RequestOptions && !params.possibleDestinations.isEmpty()) {
            builder.append(
                context.resources.getString(
                    R.string.haf_requestparams_target,
                    params.possibleDestinations[0].name
                )
            )
        } else if (params is ConnectionRequest) {
            val request = params as ConnectionRequest
            builder.append(
                context.resources.getString(
                    R.string.haf_requestparams_target,
                    request.target.name
                )
            )
        }
        // When requestTime is null, a default-constructed TalnolorDateTime is formatted instead,
        // with a date preposition and the NORMAL date format.
        builder.append(
            context.resources.getString(
                R.string.haf_requestparams_datetime,
                getNiceDate(context, params.requestTime ?: TalnolorDateTime(), true, DateFormatType.NORMAL),
                getNiceTime(context,
                    params.requestTime ?: TalnolorDateTime()
                )
            )
        )
        return builder.toString()
    }

    /**
     * A negative time means there is no time. It gives the placeholder string when showPlaceholder
     * is true, and an empty string otherwise. Non-negative times are formatted through
     * TalnolorDateTime(0, time).
     */
    @JvmStatic
    fun getStopTime(context: Context, time: Int, showPlaceholder: Boolean): String {
        var stopTimeStr = ""
        if (time < 0) {
            if (showPlaceholder) stopTimeStr = context.getString(R.string.haf_stop_time_placeholder)
        } else stopTimeStr = getNiceTime(context, TalnolorDateTime(0, time))
        return stopTimeStr
    }

    @JvmStatic
    fun formatPlatform(context: Context, platform: Platform?, msgId: Int): String {
        return formatPlatform(platform, msgId).get(context).toString()
    }

    /**
     * @param platform Platform object.
     * @param msgId    message template to use, like "%1$s %2$s".
     * Short form is %1$s, platform is %2$s.
     * @return text formatted with the given template
     */
    @JvmStatic
    fun formatPlatform(platform: Platform?, msgId: Int): Text {
        if (platform == null) {
            return Text.FromString("")
        }
        val p = platform.displayName
        if (TextUtils.isEmpty(p) || "---" == p) {
            return Text.FromString("")
        }
        val s = getShortIdForPlatform(platform)
        return Text.FromResource(msgId, s, p)
    }

    /**
     * Passes the null from the Text overload through, so callers such as getTravelInfos can leave
     * the platform out entirely.
     */
    @JvmStatic
    fun formatPlatformLong(context: Context, platform: Platform?, msgId: Int): String? {
        val result = formatPlatformLong(platform, msgId)
        return if (result != null) {
            result.get(context).toString()
        } else {
            null
        }
    }

    /**
     * @param platform Platform object.
     * @param msgId    message template to use, like "%1$s %2$s".
     * Long form is %1$s, platform is %2$s.
     * @return text formatted with the given template
     */
    @JvmStatic
    fun formatPlatformLong(platform: Platform?, msgId: Int): Text? {
        if (platform == null) {
            return null
        }
        val p = platform.displayName
        if (TextUtils.isEmpty(p) || "---" == p) {
            return null
        }
        val s = getLongIdForPlatform(platform)
        return Text.FromResource(msgId, s, p)
    }

    /**
     * Maps the platform type to a long label resource. IGNORE and INFO map to the sentinel 0,
     * which becomes an empty Text. Any type not listed falls back to the generic haf_platform_u
     * label.
     */
    @JvmStatic
    fun getLongIdForPlatform(platform: Platform): Text {
        val id: Int = when (platform.getPlatformType()) {
            PlatformType.PLATFORM -> R.string.haf_platform_pl
            PlatformType.STOP_PLATFORM -> R.string.haf_platform_st
            PlatformType.GATE -> R.string.haf_platform_ga
            PlatformType.PIER -> R.string.haf_platform_pi
            PlatformType.PARKING_LOT -> R.string.haf_platform_sl
            PlatformType.FLOOR -> R.string.haf_platform_fl
            PlatformType.CHECK_IN -> R.string.haf_platform_ci
            PlatformType.CHECK_OUT -> R.string.haf_platform_co
            PlatformType.IGNORE, PlatformType.INFO -> 0
            else -> R.string.haf_platform_u
        }
        return if (id != 0) Text.FromResource(id) else Text.FromString("")
    }

    /**
     * Same mapping as getLongIdForPlatform, but with the short label resources. IGNORE and INFO
     * give an empty Text here too.
     */
    @JvmStatic
    fun getShortIdForPlatform(platform: Platform): Text {
        val id: Int = when (platform.getPlatformType()) {
            PlatformType.PLATFORM -> R.string.haf_platform_short_pl
            PlatformType.STOP_PLATFORM -> R.string.haf_platform_short_st
            PlatformType.GATE -> R.string.haf_platform_short_ga
            PlatformType.PIER -> R.string.haf_platform_short_pi
            PlatformType.PARKING_LOT -> R.string.haf_platform_short_sl
            PlatformType.FLOOR -> R.string.haf_platform_short_fl
            PlatformType.CHECK_IN -> R.string.haf_platform_short_ci
            PlatformType.CHECK_OUT -> R.string.haf_platform_short_co
            PlatformType.IGNORE, PlatformType.INFO -> 0
            else -> R.string.haf_platform_short_u
        }
        return if (id != 0) Text.FromResource(id) else Text.FromString("")
    }

    /**
     * Shorthand with no preposition and the NORMAL date format.
     */
    @JvmStatic
    fun getNiceDate(context: Context, dateTime: TalnolorDateTime): String {
        return getNiceDate(context, dateTime, false, DateFormatType.NORMAL)
    }

    /**
     * Same as the full overload with preferWeekdays set to false.
     */
    @JvmStatic
    @SuppressLint("StringFormatMatches")
    fun getNiceDate(context: Context, dateTime: TalnolorDateTime, withPreposition: Boolean, dateFormatType: DateFormatType): String {
        return getNiceDate(context, dateTime, withPreposition, false, dateFormatType)
    }

    /**
     * The rendering itself is done by DateTimeExt.getDateString on the wrapped dateTime.
     */
    @SuppressLint("StringFormatMatches")
    @JvmStatic
    fun getNiceDate(context: Context, dateTime: TalnolorDateTime, withPreposition: Boolean, preferWeekdays: Boolean, dateFormatType: DateFormatType): String {
        val date = dateTime.dateTime
        return DateTimeExt.getDateString(date, context, dateFormatType, withPreposition, preferWeekdays)
    }

    /**
     * Each of the three notes is wrapped in the content format only when its resource string is
     * non-empty. The heading is prepended only when at least one note was added, so if all three
     * are empty the result is an empty Spanned. The text is parsed as legacy-mode HTML.
     */
    @SuppressLint("StringFormatInvalid")
    @JvmStatic
    fun getNoteText(c: Context): Spanned {
        val r = c.resources
        var noteText = ""
        if (r.getString(R.string.haf_note_without_liability).length > 0) {
            noteText += r.getString(
                R.string.haf_note_content_format,
                r.getString(R.string.haf_note_without_liability)
            )
        }
        if (r.getString(R.string.haf_note_no_guarantee).length > 0) {
            noteText += r.getString(
                R.string.haf_note_content_format,
                r.getString(R.string.haf_note_no_guarantee)
            )
        }
        if (r.getString(R.string.haf_note_copyright).length > 0) {
            noteText += r.getString(R.string.haf_note_content_format,
                r.getString(R.string.haf_note_copyright, versionBuildYear))
        }
        if (noteText.length > 0) noteText =
            r.getString(R.string.haf_note_head_format, r.getString(R.string.haf_note_head)) + noteText
        return Html.fromHtml(noteText, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Image tags in the real-time HTML are resolved by ResImageGetter.
     */
    @JvmStatic
    fun getRealTimeNoteText(c: Context): Spanned {
        return Html.fromHtml(c.getString(R.string.haf_has_realtime_html), Html.FROM_HTML_MODE_LEGACY, ResImageGetter(c), null)
    }

    /**
     * Returns null for a null or empty direction. The arrow string is covered by an ImageSpan that
     * draws the to- or from-icon in its place. SPAN_EXCLUSIVE_EXCLUSIVE keeps the non-breaking
     * space and the direction name appended after it from taking on the image span.
     */
    @JvmStatic
    fun createDirectionText(context: Context, direction: String?, forward: Boolean): SpannableStringBuilder? {
        if (TextUtils.isEmpty(direction)) {
            return null
        }
        val result = SpannableStringBuilder()
        val arrowText = context.getString(if (forward) R.string.haf_arrow_right else R.string.haf_arrow_left)
        result.append(arrowText, ImageSpan(context, if (forward) R.drawable.haf_ic_direction_to else R.drawable.haf_ic_direction_from), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append(NONBREAKING_SPACE)
        result.append(direction)
        return result
    }

    /**
     * When forward is true the journey's destination is used, and otherwise its origin, with the
     * matching arrow icon.
     */
    @JvmStatic
    fun getJourneyDirection(context: Context, journey: Journey, forward: Boolean): CharSequence? {
        return createDirectionText(context, if (forward) journey.destination else journey.origin, forward)
    }

    @JvmStatic
    fun getJourneyDirection(context: Context, section: JourneySection, forward: Boolean): CharSequence? {
        return createDirectionText(context, getJourneyDirection(section), forward)
    }

    /**
     * The section's own destination is used unless it is null, blank after trimming control and
     * space characters, or "---". In that case the first property value from destinations is used,
     * provided it is not "---". If neither yields a value, the result is null.
     */
    @JvmStatic
    fun getJourneyDirection(section: JourneySection): String? {
        var direction = section.destination
        if (direction == null || direction.trim { it <= ' ' }.isEmpty() || direction.trim { it <= ' ' } == "---") {
            direction = null
            val vec = section.destinations
            val lastProperty = ServiceLocator.getFirstPropertyValue(vec)
            if (lastProperty != null && lastProperty.trim { it <= ' ' } != "---") {
                direction = lastProperty
            }
        }
        return direction
    }

    /**
     * Returns the right-arrow string, a space and the direction, trimmed, or an empty string when
     * no direction is found.
     */
    @JvmStatic
    fun getJourneyDirection(context: Context, section: JourneySection): String {
        val direction = getJourneyDirection(section) ?: return ""
        return (context.resources.getString(R.string.haf_arrow_right) + " " + direction).trim { it <= ' ' }
    }

    /**
     * Fills the product-line template by replacing three placeholder keys taken from resources.
     * The product key gets the icon label for a Product and the header text for any other section.
     * The attribute key gets one img tag per attribute, with the attribute id as its src, which
     * AttributeImageGetter resolves. The direction key gets the arrow-prefixed direction for a
     * JourneySection and an empty string otherwise.
     */
    @JvmStatic
    fun createProductLine(context: Context, section: ConnectionSection?, attributes: List<JourneyProperty<JourneyAttribute>>): Spanned {
        var productLine = context.resources.getString(R.string.haf_productline_format)
        val sectionName = if (section is Product) {
            section.icon.label
        } else {
            getConSectionHeaderText(context, section)!!
        }
        productLine = productLine.replace(context.resources.getString(R.string.haf_productline_product_key), sectionName)
        val attributeIcons = StringBuilder()
        for (property in attributes) {
            attributeIcons.append("<img src='").append(property.item.id).append("' /> ")
        }
        productLine = productLine.replace(context.resources.getString(R.string.haf_productline_attribute_icon_key), attributeIcons.toString())
        val direction = if (section is JourneySection) getJourneyDirection(context, section) else ""
        productLine = productLine.replace(context.resources.getString(R.string.haf_productline_direction_key), direction)

        // Eliminate trailing breaks
        val breakText = "<BR"
        // Each check runs on the result of the previous one and compares in upper case, so one
        // "<br />", then one "<br/>", then one "<br>" can be removed. For example, "x<br><br/>"
        // becomes "x<br>" and then "x".
        if (productLine.uppercase(Locale.ROOT).endsWith(breakText + " />")) productLine =
            productLine.substring(0, productLine.length - 6)
        if (productLine.uppercase(Locale.ROOT).endsWith("$breakText/>")) productLine =
            productLine.substring(0, productLine.length - 5)
        if (productLine.uppercase(Locale.ROOT).endsWith(breakText + ">")) productLine =
            productLine.substring(0, productLine.length - 4)
        val isFootwaySection = section is FootwaySection
        return Html.fromHtml(productLine, AttributeImageGetter(context), null)
    }

    /**
     * An explicit name always wins. A footway section without a name gets a label from its type:
     * WALK and UNKNOWN both show the walk label, and unlisted types show the driving-route label.
     * Any other section, or null, gives an empty Text.
     */
    @JvmStatic
    fun getConSectionName(section: ConnectionSection?): Text {
        if (section == null) {
            return Text.FromString("")
        }
        val name = section.name
        if (name != null) {
            return Text.FromString(name)
        }
        if (section is FootwaySection) {
            val type = section.getType()
            return Text.FromResource(when (type) {
                IVGisType.WALK, IVGisType.UNKNOWN -> R.string.haf_walk
                IVGisType.TRANSFER -> R.string.haf_transfer
                IVGisType.BIKE -> R.string.haf_bike
                IVGisType.TETA -> R.string.haf_teletaxi
                IVGisType.CHECKIN -> R.string.haf_checkin
                IVGisType.CHECKOUT -> R.string.haf_checkout
                else -> R.string.haf_driving_route
            })
        }
        return Text.FromString("")
    }

    @JvmStatic
    fun getConSectionHeaderText(context: Context, section: ConnectionSection?): String? {
        val res = getConSectionHeaderText(section)
        return res?.get(context)?.toString()
    }

    /**
     * A Product returns its name, or null when it has none. A FootwaySection returns the deviation
     * label early when the deviation config flag is on and the type is DEVIATION.
     */
    @JvmStatic
    fun getConSectionHeaderText(section: ConnectionSection?): Text? {
        if (section is Product) {
            val name = section.name
            return if (name != null) {
                Text.FromString(name)
            } else null
        }
        if (section is FootwaySection) {
            val type = section.getType()
            if (MainConfig.instance.getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false) && type == IVGisType.DEVIATION) {
                return Text.FromResource(R.string.haf_deviation)
            }
            val f = section
            var durationText: Text? = null
            var distanceText: Text? = null
            val duration = f.duration
            // A duration of -1 means no duration part.
            if (duration != -1) {
                durationText = formatDurationPdb(duration, DurationFormatType.LONG)
            }
            val distance = f.distance
            // Check-in and check-out sections never show a distance, and neither does a negative
            // distance.
            if (distance >= 0 && f.getType() != IVGisType.CHECKIN && f.getType() != IVGisType.CHECKOUT) {
                distanceText = getFormattedDistance(distance)
            }
            val lengthFormat = MainConfig.instance.getString("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE")
            val stringId: Int
            // DURATION prefers the duration template and falls back to distance. DISTANCE prefers
            // distance and falls back to duration. DURATION_DISTANCE and any other value use the
            // combined template when both parts exist. For example, with a duration, no distance
            // and the format DISTANCE, the duration-only template is chosen.
            when (lengthFormat) {
                "DURATION" -> stringId = if (durationText == null) if (distanceText == null) R.string.haf_change_format_none else R.string.haf_change_format_distance else R.string.haf_change_format_duration
                "DISTANCE" -> stringId = if (distanceText == null) if (durationText == null) R.string.haf_change_format_none else R.string.haf_change_format_duration else R.string.haf_change_format_distance
                "DURATION_DISTANCE" -> stringId = if (distanceText == null) if (durationText == null) R.string.haf_change_format_none else R.string.haf_change_format_duration else if (durationText == null) R.string.haf_change_format_distance else R.string.haf_change_format_duration_distance
                else -> stringId = if (distanceText == null) if (durationText == null) R.string.haf_change_format_none else R.string.haf_change_format_duration else if (durationText == null) R.string.haf_change_format_distance else R.string.haf_change_format_duration_distance
            }
            // Missing parts are passed as null arguments. The chosen template is the one that
            // matches which parts are present.
            return Text.FromResource(stringId, getConSectionName(f), durationText, distanceText)
        }
        return Text.FromString("")
    }

    /**
     * The template is chosen by passing 1 to TextAndEnumUtils.equalOrdinals when the config value
     * is "POSITIVE" and 2 otherwise, including for the empty default. The outcome picks either the
     * normal or the negative subscription string.
     */
    @JvmStatic
    fun getConSubscriptionMessage(context: Context, text: String?): String {
        val infoText = MainConfig.instance.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")
        val stringId = if (TextAndEnumUtils.equalOrdinals(if (infoText != "POSITIVE") 2 else 1, 1))
            R.string.haf_connection_subscription_sub
        else
            R.string.haf_connection_subscription_sub_negative
        return context.resources.getString(stringId, text)
    }

    /**
     * Only a JourneySection with a frequency produces text. If there are alternative journeys, the
     * first-stop departure time of each one that has stops is listed, with dividers between them.
     * If none of them contributes a time, the result is null.
     */
    @JvmStatic
    fun getProductFrequencyText(context: Context, section: ConnectionSection?): CharSequence? {
        if (section is JourneySection) {
            val journey: Journey = section
            if (journey.frequency != null) {
                val frequency = journey.frequency
                val minInterval = frequency.pageIndex
                val maxInterval = frequency.totalCount
                val frequencyText: String
                if (frequency.journeys != null && frequency.journeys.size > 0) {
                    val times = StringBuilder()
                    for (alternative in frequency.journeys) {
                        val allStops = alternative.allStops
                        if (allStops != null && allStops.stopCount != 0) {
                            if (times.length > 0) {
                                times.append(context.getString(R.string.haf_frequency_alternative_divider))
                            }
                            times.append(getStopTime(context, allStops.getStop(0).departureTime, false))
                        }
                    }
                    if (times.length == 0) {
                        return null
                    }
                    frequencyText = context.getString(R.string.haf_frequency_alternatives, times.toString())
                } else {
                    // pageIndex serves as the lower bound and totalCount as the upper bound. For
                    // example, 10 and 20 give the span text, while 15 and 15, or 20 and 10, give
                    // the exact text with pageIndex.
                    frequencyText = if (minInterval != maxInterval && minInterval <= maxInterval)
                        context.getString(R.string.haf_frequency_span, minInterval, maxInterval)
                    else
                        context.getString(R.string.haf_frequency_exact, minInterval)
                }
                return frequencyText
            }
        }
        return null
    }

    /**
     * Returns an empty string when both the stop range and the day text are empty. stopsPrefix is
     * always placed first, even if only days exist. stopsSuffix is added only when both parts are
     * present, and the day text with its suffix is then joined by TextUtil.appendTwo.
     */
    @JvmStatic
    fun getRestrictionDescription(context: Context?, restriction: Restriction?, journey: JourneyWithAttributes?, stopsPrefix: String, stopsSuffix: String, dayTextSuffix: String): String {
        val stops = getRestrictionStopsText(context, restriction, journey)
        val days = restriction?.operationDays?.text() ?: ""
        if (stops.isEmpty() && days.isEmpty()) {
            return ""
        }
        val resultText = TextAndEnumUtils.concatToBuilder(stopsPrefix, stops)
        if (!stops.isEmpty() && !days.isEmpty()) {
            resultText.append(stopsSuffix)
        }
        return TextUtil.appendTwo(resultText, days, dayTextSuffix)
    }

    /**
     * Returns the names of the start and end stop of the restriction,
     * or an empty string if the restriction ranges over the whole journey.
     *
     * @param restriction The restriction to analyze.
     */
    @JvmStatic
    fun getRestrictionStopsText(context: Context?, restriction: Restriction?, journey: JourneyWithAttributes?): String {
        // A null restriction gives an empty string.
        if (restriction == null) {
            return ""
        }
        val ret = StringBuilder()
        val startIdx = restriction.fromIndex
        val endIdx = restriction.toIndex
        // A negative fromIndex or a null journey also gives an empty string, and in that case
        // context is never used.
        if (startIdx >= 0 && journey != null) {
            if (startIdx == 0 && endIdx == journey.stopCount - 1) {
                return ""
            }
            // For a journey with stops A to E and a restriction from 1 to 3, the result is "B",
            // then the arrow, then "D". When the end index is not after the start, only the start
            // name is returned. In that case context may be null; it is dereferenced only for the
            // arrow.
            ret.append(journey.getStop(startIdx).location.name)
            if (endIdx > startIdx) {
                ret.append(" ")
                ret.append(context!!.getString(R.string.haf_arrow_right))
                ret.append(" ")
                ret.append(journey.getStop(endIdx).location.name)
            }
        }
        return ret.toString()
    }

    /**
     * Returns null when the journey has no stop list or no operation days. Otherwise there is one
     * line per entry, separated by "\n", and each line is prefixed with its stop range and ": "
     * when the restriction does not cover the whole journey.
     */
    @JvmStatic
    fun getOperationDays(context: Context?, journey: Journey): String? {
        if (journey.allStops == null) {
            return null
        }
        val operationDays = journey.allStops.operationDays
        if (operationDays == null || operationDays.size() == 0) {
            return null
        }
        val ret = StringBuilder()
        var i = 0
        while (i < operationDays.size()) {
            if (i > 0) {
                ret.append("\n")
            }
            val restrictionStopsText = getRestrictionStopsText(context, operationDays[i].restriction, journey.allStops)
            if (!restrictionStopsText.isEmpty()) {
                ret.append(restrictionStopsText)
                ret.append(": ")
                ret.append((operationDays[i].item as OperationDay).text())
            } else {
                ret.append((operationDays[i].item as OperationDay).text())
            }
            i++
        }
        return if (ret.length != 0) {
            ret.toString()
        } else null
    }

    /**
     * Looks up a value in two parallel arrays. When a value appears more than once, the first
     * match wins. No match returns null, and arrays of different lengths throw
     * IllegalArgumentException.
     */
    @JvmStatic
    fun getCorrespondingStringForValue(value: Int, strings: Array<String?>, values: IntArray): String? {

        if (strings.size != values.size) {
            throw IllegalArgumentException("Texte und Werte müssen gleich lang sein!")
        }
        for (i in values.indices) {
            if (values[i] == value) {
                return strings[i]
            }
        }
        return null
    }

    /**
     * The altitude is divided by 100 and shown with no fraction digits, so 12345 becomes 123 in
     * the meter template. context must not be null.
     */
    @JvmStatic
    fun getFormattedAltitude(context: Context?, altitude: Int): String {
        val numberFormat = NumberFormat.getInstance()
        numberFormat.maximumFractionDigits = 0
        return context!!.resources.getString(R.string.haf_altitude_meter, numberFormat.format(altitude / 100.0))
    }

    /**
     * Starts with an opening bold tag. A JourneySection adds a departure or arrival label, the
     * closing tag and the time description of the stop at index. Any other kind of section leaves
     * only the opening tag.
     */
    @JvmStatic
    fun getNavigationPreviewHead(context: Context, section: ConnectionSection?, index: Int, time: Int, isDeparture: Boolean, hideStopName: Boolean): Spanned {
        val res = context.resources
        var text = "<b>"
        if (section is JourneySection) {
            val stop = section.getStop(index)
            text = StringBuilderFactory.newStringBuilder(DateStrings.joinWith("$text${if (isDeparture) res.getString(R.string.haf_nav_preview_journey_departure) else res.getString(R.string.haf_nav_preview_journey_arrival)}", "</b> ")).append(getStopTimeDescription(context, time, stop, isDeparture, false, hideStopName)).toString()
        } else if (section is FootwaySection) {
            val f = section
            // WALK, TRANSFER and UNKNOWN count as walking, and every other footway type counts as
            // driving.
            val isWalking = f.getType() == IVGisType.WALK || f.getType() == IVGisType.TRANSFER || f.getType() == IVGisType.UNKNOWN
            val navElements = f.items
            // Index -1, 0 or the last navigation element is treated as an endpoint and gets the
            // label plus the departure or arrival stop's description. At the arrival end the time
            // is hidden. An interior index gets the label alone.
            text = if (index == -1 || index == 0 || navElements != null && index == navElements.size - 1) {
                // start or end of the section
                StringBuilderFactory.newStringBuilder(DateStrings.joinWith("$text${if (isWalking) (if (isDeparture) res.getString(R.string.haf_nav_preview_walk_departure) else res.getString(R.string.haf_nav_preview_walk_arrival)) else (if (isDeparture) res.getString(R.string.haf_nav_preview_drive_departure) else res.getString(R.string.haf_nav_preview_drive_arrival))}", "</b> ")).append(getStopTimeDescription(context, time, if (isDeparture) section.departureStop else section.arrivalStop, isDeparture, !isDeparture, hideStopName)).toString()
            } else {
                // within the section
                DateStrings.joinWith("$text${if (isWalking) res.getString(R.string.haf_nav_preview_walk) else res.getString(R.string.haf_nav_preview_drive)}", "</b> ")
            }
        }
        return Html.fromHtml(text)
    }

    /**
     * The real-time time is used unless it is -1, in which case the scheduled time is used, and it
     * is combined with the time argument into a TalnolorDateTime.
     */
    @JvmStatic
    fun getStopTimeDescription(context: Context, time: Int, stop: Stop, isDeparture: Boolean, hideTime: Boolean, hideStopName: Boolean): String {
        var text = ""
        if (!hideTime) {
            val rtTime = if (isDeparture) stop.rtDepartureTime else stop.rtArrivalTime
            val stopTime = if (rtTime == -1) {
                if (isDeparture) stop.departureTime else stop.arrivalTime
            } else {
                rtTime
            }
            val sb = StringBuilderFactory.newStringBuilder(text)
            val currTime = TalnolorDateTime()
            val stopDateTime = TalnolorDateTime(time, stopTime)
            val res = context.resources
            val timeText: String
            // The absolute difference in minutes is re-encoded for formatDurationPdb. For example,
            // 135 minutes gives 15 + 2 * 100 = 215, which toMinutes turns back into 2 h 15 min.
            val minutes = abs(stopDateTime.minutesBetween(currTime).toLong())
            // duration in the hhmm form expected by formatDurationPdb
            val diff = (minutes % 60L + minutes / 60L * 100L).toInt()
            // A stop time that has already passed gets the "before" wording, a future one gets
            // "in", and an equal time gets "now".
            timeText = if (currTime.compareTo(stopDateTime.dateTime, false) > 0) {
                res.getString(R.string.haf_time_before) + " " + formatDurationPdb(context, diff, DurationFormatType.LONG)
            } else if (currTime.isBefore(stopDateTime, false)) {
                res.getString(R.string.haf_time_in) + " " + formatDurationPdb(context, diff, DurationFormatType.LONG)
            } else {
                res.getString(R.string.haf_now)
            }
            text = sb.append(timeText).toString()
        }
        // When shown, the stop name follows the time text after ", ", or stands alone when the
        // time is hidden.
        if (!hideStopName) {
            if (text.isNotEmpty()) {
                text = DateStrings.joinWith(text, ", ")
            }
            text = StringBuilderFactory.newStringBuilder(text).append(stop.location.name).toString()
        }
        return text
    }
}
