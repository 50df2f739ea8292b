/*
 * Gathers unrelated static helpers behind one object: sizing of match-parent constraint widgets,
 * reading and writing Gson elements, lazy ViewModel creation for fragments, arithmetic on
 * connection times and checksums, choosing a ticketing connector, and RSS push subscription. The
 * mutable flags array is the only state the object holds besides the fixed Symbol markers. Several
 * helpers build on each other: getDepartureStop uses getBestTime, minutesBetween uses toMinutes,
 * getTrainSectionRange uses indexOfFirstTrainSection, createTicketingConnector asks
 * isTicketingFeatureEnabled, and createFragmentViewModel delegates to createViewModelLazy. Times
 * are integers with the minutes in the last two decimal digits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package talnolor

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Stop
import de.talnolor.data.rss.RssChannel
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter

import java.io.EOFException
import java.io.IOException
import java.util.concurrent.CancellationException
import androidx.constraintlayout.core.LinearSystem as ConstraintSolver
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer as DimensionConstraints
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.gson.JsonElement as JsonElement2
import com.google.gson.JsonNull as EmptyResult
import com.google.gson.internal.bind.TypeAdapters as JsonTypes
import com.google.gson.stream.JsonReader as JsonInput
import com.google.gson.stream.JsonWriter as JsonWriter2
import com.google.gson.stream.MalformedJsonException as MalformedJsonInputException
import kotlinx.coroutines.internal.Symbol as GetAndroidResolver
import kotlin.reflect.KClass
import com.google.gson.JsonParseException
import com.google.gson.JsonIOException as JsonIOFailure
import talnolor.ServiceException as RequestException

object ServiceLocator : ViewCallback {

    /**
     * Each marker is its own Symbol instance from kotlinx.coroutines internals, so identity
     * comparison tells them apart; the string is only a label.
     */
    @JvmField
    val STATE_EMPTY = GetAndroidResolver("EMPTY")
    @JvmField
    val STATE_OFFER_SUCCESS = GetAndroidResolver("OFFER_SUCCESS")
    @JvmField
    val STATE_OFFER_FAILED = GetAndroidResolver("OFFER_FAILED")
    @JvmField
    val STATE_POLL_FAILED = GetAndroidResolver("POLL_FAILED")
    @JvmField
    val STATE_ENQUEUE_FAILED = GetAndroidResolver("ENQUEUE_FAILED")
    @JvmField
    val STATE_ON_CLOSE_HANDLER_INVOKED = GetAndroidResolver("ON_CLOSE_HANDLER_INVOKED")

    /**
     * Three mutable booleans exposed as a public Java field; every caller shares this one array,
     * so a write from anywhere is seen everywhere.
     */
    @JvmField
    var flags = booleanArrayOf(false, false, false)

    /**
     * The ViewCallback hooks have empty bodies: the object keeps no view reference, so attaching,
     * detaching or destroying changes nothing.
     */
    override fun attachView(view: View) {
    }

    override fun detach() {
    }

    override fun destroy() {
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeValue(element: JsonElement2, writer: JsonWriter2) {
        // Gson's JSON_ELEMENT adapter walks the element tree and emits it to the writer; an
        // IOException from the writer propagates as declared.
        JsonTypes.JSON_ELEMENT.write(writer, element)
    }

    @JvmStatic
    fun resolveLazy(lazyValue: ValueHolder<*>): androidx.lifecycle.ViewModelStoreOwner {
        // The held value must implement ViewModelStoreOwner; a value of any other type makes the
        // cast throw instead of returning.
        return lazyValue.value as androidx.lifecycle.ViewModelStoreOwner
    }

    /**
     * Fixes the widget's edges to the container size minus the widget's margins in each
     * direction where the widget's dimension behaviour is MATCH_PARENT and the container's is not
     * WRAP_CONTENT.
     */
    @JvmStatic
    fun applyDimensionConstraints(
        container: DimensionConstraints,
        solver: ConstraintSolver,
        widget: ConstraintWidget
    ) {
        // Both resolutions are reset first, so an axis that is not handled below reports -1 rather
        // than a stale value.
        widget.mHorizontalResolution = -1
        widget.mVerticalResolution = -1
        // Index 0 is the horizontal axis. The edges are fixed only when the widget asks for
        // MATCH_PARENT and the container does not wrap its content. Example: container width 400
        // with margins 16 and 24 gives left 16, right 376 and width 360.
        if (container.mListDimensionBehaviors[0] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_PARENT) {
            val left = widget.mLeft.mMargin
            val right = container.getWidth() - widget.mRight.mMargin
            val leftAnchor = widget.mLeft
            // createObjectVariable gives the anchor its solver variable, which the addEquality
            // calls below read through solverVariable, so this call has to run first.
            solver.createObjectVariable(leftAnchor)
            val rightAnchor = widget.mRight
            solver.createObjectVariable(rightAnchor)
            solver.addEquality(widget.mLeft.solverVariable, left)
            solver.addEquality(widget.mRight.solverVariable, right)
            widget.mHorizontalResolution = 2
            widget.x = left
            val width = right - left
            widget.width = width
            val minWidth = widget.minWidth
            // Clamps the stored width to at least minWidth: a computed width of 40 with minWidth
            // 48 becomes 48.
            if (width < minWidth) {
                widget.width = minWidth
            }
        }
        // Applies the same pinning to the vertical axis (index 1), using the top and bottom
        // margins against the container height.
        if (container.mListDimensionBehaviors[1] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_PARENT) {
            val top = widget.mTop.mMargin
            val bottom = container.getHeight() - widget.mBottom.mMargin
            val topAnchor = widget.mTop
            solver.createObjectVariable(topAnchor)
            val bottomAnchor = widget.mBottom
            solver.createObjectVariable(bottomAnchor)
            solver.addEquality(widget.mTop.solverVariable, top)
            solver.addEquality(widget.mBottom.solverVariable, bottom)
            // The baseline is also pinned when its distance is positive or the widget is GONE. It
            // is placed that distance below the top edge: top 8 with a baseline distance of 20
            // gives 28.
            if (widget.baselineDistance > 0 || widget.visibility == View.GONE) {
                val baselineAnchor = widget.mBaseline
                solver.createObjectVariable(baselineAnchor)
                solver.addEquality(widget.mBaseline.solverVariable, widget.baselineDistance + top)
            }
            widget.mVerticalResolution = 2
            widget.y = top
            val height = bottom - top
            widget.height = height
            val minHeight = widget.minHeight
            // Height gets the same minimum clamp as width, using minHeight.
            if (height < minHeight) {
                widget.height = minHeight
            }
        }
    }

    @JvmStatic
    fun getNoticeForType(type: LocationItemType): LocationSearchNotice = when (type) {
        LocationItemType.CONTACT_PERMISSION ->
            LocationSearchNotice(
                LocationItemType.CONTACT_PERMISSION,
                R.drawable.haf_permission_contact_placeholder,
                de.talnolor.spf.R.string.haf_contact_permission_question,
                de.talnolor.spf.R.string.haf_contact_permission_learn_more,
                true
            )
        LocationItemType.LOCATION_START_SET ->
            LocationSearchNotice(
                LocationItemType.LOCATION_START_SET,
                R.drawable.haf_location_search_notice_select_location,
                de.talnolor.spf.R.string.haf_map_planner_location_hint_start_no_target
            )
        LocationItemType.LOCATION_TARGET_SET ->
            LocationSearchNotice(
                LocationItemType.LOCATION_TARGET_SET,
                R.drawable.haf_location_search_notice_select_location,
                de.talnolor.spf.R.string.haf_map_planner_location_hint_target_no_start,
                de.talnolor.spf.R.string.haf_map_planner_location_hint_allow_location,
                true
            )
    }

    // Without a factory producer the fragment's default one is used.
    @JvmStatic
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: Function0<ViewModelStore>,
        extrasProducer: Function0<CreationExtras>,
        factoryProducer: Function0<ViewModelProvider.Factory>?,
    ): ViewModelLazy<VM> {
        val producer = factoryProducer ?: DefaultStoreProducer(fragment)
        // This constructor takes the factory before the extras, the reverse of this method's
        // parameter order, so keep the argument positions aligned when editing.
        return ViewModelLazy(viewModelClass, storeProducer, producer, extrasProducer)
    }

    /**
     * Works like createViewModelLazy, with the extras taken from DefaultExtrasProducer for the
     * fragment; a null factoryProducer still falls back to DefaultStoreProducer.
     */
    @JvmStatic
    fun <VM : ViewModel> createFragmentViewModel(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: Function0<ViewModelStore>,
        factoryProducer: Function0<ViewModelProvider.Factory>?
    ): ViewModelLazy<VM> =
        createViewModelLazy(fragment, viewModelClass, storeProducer, DefaultExtrasProducer(fragment), factoryProducer)

    @JvmStatic
    fun getDepartureStop(connection: Connection): TalnolorDateTime {
        // This reads the best time of the departure stop.
        val time: Int = getBestTime(connection.departure, true)
        // copyWithTime keeps the connection's date and applies the chosen time, which getBestTime
        // picks by preferring the real-time departure.
        return connection.date.copyWithTime(time)
    }

    @JvmStatic
    fun computeChecksum(connection: Connection, type: TalnolorDataTypes.ConnectionChecksumType): String {
        // The hash carries from one train section into the next, so the order of sections changes
        // the result; sections that are not JourneySection are skipped.
        var hash = 0L

        for (i in 0 until connection.sectionCount) {
            val section = connection.getSection(i)
            if (section !is JourneySection) continue

            // 1440 is the number of minutes in a day, so dayVal is the day offset in minutes.
            // ANYDAY drops it, so the same trip on different dates hashes alike.
            val dayVal =
                (if (type === TalnolorDataTypes.ConnectionChecksumType.ANYDAY) 0 else connection.date
                    .daysSince1980) * 1440L
            val departureTime = section.departure.departureTime
            // A time is read as hours in the hundreds and minutes in the last two digits: 930
            // becomes 9*60+30 = 570. The previous section's hash is added in here.
            val startTime: Long = (departureTime / 100 * 60 + departureTime % 100) + dayVal + hash

            val arrivalTime = section.arrival.arrivalTime

            // swap the 16 bit halves of the start value
            val rotStartTime = startTime and 0xffff0000L shr 16
            val shiftedStartTime = startTime and 0xffffL shl 16

            // Adds the arrival minutes and the day offset to the swapped start value. The byte
            // swap that follows turns, for example, 0x11223344 into 0x22114433 and keeps only the
            // low 32 bits.
            val arrivalTimeValue =
                (arrivalTime / 100 * 60 + arrivalTime % 100) + dayVal + (rotStartTime + shiftedStartTime)

            // swap the bytes within each 16 bit half
            hash = (arrivalTimeValue and 0xff000000L shr 8) + (arrivalTimeValue and 0xff0000L shl 8) +
                    (arrivalTimeValue and 0xff00L shr 8) + (arrivalTimeValue and 0xffL shl 8)

            val departureStationNumber = section.departure.location.stationNumber
            val arrivalStationNumber = section.arrival.location.stationNumber

            // Station numbers are added after the swap, so they skip this section's bit mixing and
            // pass only through the next section's.
            hash += (departureStationNumber.toLong() + arrivalStationNumber.toLong())

            // Unless the type is NOTRAINNAME, each non-space character adds its code times its
            // position among the non-space characters, counted from 1: "S 1" adds 83*1 + 49*2 =
            // 181.
            if (type !== TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                val str = section.name
                var index = 1
                for (charIndex in 0 until str.length) {
                    if (str[charIndex] == ' ')
                        continue // Skip all spaces
                    hash += ((str[charIndex].code) * index).toLong()
                    index++
                }
            }
        }
        // Only the low 32 bits are printed, left-padded with zeros to eight hex digits, uppercased
        // and suffixed: 0xabc becomes 00000ABC_3.
        var checksum = java.lang.Long.toHexString(hash and 0xFFFF_FFFFL)
        val padding = java.lang.StringBuilder()
        for (i in checksum.length until 8)
            padding.append('0')
        checksum = padding.toString() + checksum
        checksum = checksum.uppercase()
        checksum = "${checksum}_3"
        return checksum
    }

    @JvmStatic
    fun indexOfNextConnection(connections: ConnectionSearchResult, dateTime: TalnolorDateTime): Int {
        // Returns the first connection on a later day, or on the same day departing at or after
        // the given time. When none qualifies, index 0 is returned rather than -1.
        val day: Int = dateTime.daysSince1980
        val time: Int = dateTime.hourMinuteValue
        for (i in 0 until connections.connectionCount) {
            val connection = connections.getConnection(i)
            val connectionDay = connection.date.daysSince1980
            if (connectionDay > day) return i
            if (connectionDay < day) continue
            // max prefers the real-time departure when it is later, so a delayed connection still
            // counts, and a real-time value of -1 leaves the planned time. Example: time 815,
            // planned 810 and real-time 820 give a match.
            if (Math.max(connection.departure.rtDepartureTime, connection.departure.departureTime) >= time) return i
        }
        return 0
    }

    @JvmStatic
    fun indexOfFirstTrainSection(connection: Connection): Int {
        // Returns the index of the first JourneySection, or -1 when the connection has none.
        for (i in 0 until connection.sectionCount)
            if (connection.getSection(i) is JourneySection)
                return i
        return -1
    }

    @JvmStatic
    fun getFirstPropertyValue(list: JourneyPropertyList<*>?): String? {
        // A null or empty list gives null. Otherwise the first item is cast to String?, so an item
        // of another type makes the cast throw.
        return if (list != null && list.size() > 0) list[0].item as String? else null
    }

    @Deprecated("")
    @JvmStatic
    fun getTrainSectionRange(connection: Connection): IntArray? {
        // Scans forward for the first JourneySection and backward for the last: sections walk,
        // train, train, walk give [1, 2]. Without any train section both ends are -1 and the
        // result is null.
        val first = indexOfFirstTrainSection(connection)
        var last = connection.sectionCount - 1
        while (true) {
            if (last < 0) {
                last = -1
                break
            }
            if (connection.getSection(last) is JourneySection)
                break
            last--
        }
        if (first != -1 && last != -1) {
            return intArrayOf(first, last)
        }
        return null
    }

    /**
     * Runs the same search as indexOfNextConnection over a list of journeys, comparing the
     * reference stop's departure or arrival time according to isDeparture. It returns 0 when no
     * journey qualifies.
     */
    @JvmStatic
    fun indexOfNextDeparture(journeys: ConnectionList, dateTime: TalnolorDateTime): Int {
        val day = dateTime.daysSince1980
        val time = dateTime.hourMinuteValue
        for (i in 0 until journeys.size()) {
            val journey: JourneyItem = journeys[i]
            val journeyDay = journey.dateTime.daysSince1980
            if (journeyDay > day) return i
            if (journeyDay < day) continue
            if (JourneyHelper.getStopTime(journey.referenceStop, journeys.isDeparture) >= time) return i
        }
        return 0
    }

    @JvmStatic
    fun minutesBetween(time: Int, otherTime: Int): Int {
        // Int.MIN_VALUE marks an unknown result when either time is negative. Otherwise the result
        // is the difference of both times in minutes, so 10930 and 2300 give 2010 - 1380 = 630.
        return if (time < 0 || otherTime < 0) Int.MIN_VALUE else toMinutes(time) - toMinutes(otherTime)
    }

    // Converts a DDHHMM value to minutes.
    @JvmStatic
    fun toMinutes(time: Int): Int {
        // Example: 10930 splits into 30 minutes, 9 hours and 1 day, giving 30 + 540 + 1440 = 2010.
        val dayHours = time / 100
        val minutes = time % 100
        val hours = dayHours % 100
        val days = dayHours / 100
        return minutes + hours * 60 + days * 24 * 60
    }

    @JvmStatic
    fun countIntermediateStops(section: JourneySection, onlyWithTimes: Boolean): Int {
        // A section without a stop list counts as having no stops.
        if (!section.hasStopList()) {
            return 0
        }
        var count = 0
        // The loop starts at index 1, so the first stop is never counted. With onlyWithTimes a
        // stop needs a departure or arrival time above 0, so a time of 0 counts as none.
        for (index in 1 until section.stopCount) {
            val stop: Stop = section.getStop(index)
            if (!onlyWithTimes || stop.departureTime > 0 || stop.arrivalTime > 0) {
                count++
            }
        }
        return count
    }

    @JvmStatic
    fun getBestTime(stop: Stop, departure: Boolean): Int {
        // Falls back in a fixed order, with -1 meaning absent. For a departure it tries the
        // real-time departure, the planned departure, the real-time arrival, then the planned
        // arrival; for an arrival the roles swap. If all four are absent, the last value is
        // returned as it is.
        var rtDepartureTime = if (departure) stop.rtDepartureTime else stop.rtArrivalTime
        if (rtDepartureTime == -1) {
            rtDepartureTime = if (departure) stop.departureTime else stop.arrivalTime
        }
        if (rtDepartureTime == -1) {
            rtDepartureTime = if (departure) stop.rtArrivalTime else stop.rtDepartureTime
        }
        return if (rtDepartureTime == -1) {
            if (departure) stop.arrivalTime else stop.departureTime
        } else rtDepartureTime
    }

    @JvmStatic
    fun <T> createTicketingConnector(connectorClass: Class<T>): T {
        var connector: Any? = null
        // At most one of the two branches applies, because isTicketingFeatureEnabled maps the
        // configured system to a single level. This branch loads a connector class by name and
        // builds it with its no-argument constructor; any failure is printed and leaves connector
        // null.
        if (isTicketingFeatureEnabled(3)) {
            try {
                connector = Class.forName("de.talnolor.ticketing.tickeos.MobileShopConnector").newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (isTicketingFeatureEnabled(2)) {
            try {
                val ticketingSystem = AppConfig.instance.getInt("TICKETING_SYSTEM", 0)
                // Only system 4 yields the bridge connector here; system 1 also passes the level-2
                // check but gets nothing. Exceptions in this branch are swallowed.
                if (ticketingSystem == 4) {
                    connector = BytemarkBridge()
                }
            } catch (ignored: Exception) {
            }
        }
        // A connector that is not an instance of the requested class, or no connector at all,
        // comes back as null instead of causing a ClassCastException.
        return connectorClass.cast(if (connectorClass.isInstance(connector)) connector else null)
    }

    @JvmStatic
    fun isTicketingFeatureEnabled(level: Int): Boolean {
        // Maps TICKETING_SYSTEM to a single level: 1 and 4 give 2, 2 gives 3, and anything else,
        // including the default 0, gives 1. Example: with system 2, a call with level 3 returns
        // true.
        val ticketingSystem = AppConfig.instance.getInt("TICKETING_SYSTEM", 0)
        var idx = 1
        if (ticketingSystem != 1) {
            if (ticketingSystem == 2) {
                idx = 3
            } else if (ticketingSystem == 4) {
                idx = 2
            }
        } else {
            idx = 2
        }
        return idx == level
    }

    @JvmStatic
    fun readJsonValue(input: JsonInput): JsonElement2 {
        // isEmpty stays true only if peek hits the end of input. This tells an empty document,
        // which reads as JsonNull, apart from a document cut off in the middle of a value.
        var isEmpty = true
        try {
            input.peek()
            isEmpty = false
            return JsonTypes.JSON_ELEMENT.read(input)
        } catch (ex: MalformedJsonInputException) {
            throw JsonParseException(ex)
        } catch (ex: EOFException) {
            // an empty document reads as the empty result
            if (!isEmpty) {
                throw JsonParseException(ex)
            }
            return EmptyResult.INSTANCE
        } catch (ex: IOException) {
            // Other read failures are rethrown as JsonIOException, while malformed syntax and bad
            // numbers become JsonParseException.
            throw JsonIOFailure(ex)
        } catch (ex: NumberFormatException) {
            throw JsonParseException(ex)
        }
    }

    @JvmStatic
    fun getSelectedSection(connection: Connection, selector: SectionSelector): ConnectionSection {
        // A secIndex inside 0..sectionCount-1 is used directly; otherwise, for example with -1,
        // the section is looked up by secId.
        val index = selector.secIndex
        return if (index > -1 && index < connection.sectionCount) connection.getSection(selector.secIndex)
        else connection.getSectionByKey(selector.secId)
    }

    @JvmStatic
    fun toPriorityValue(mode: HistoryStorage.AccessMode): Int {
        // Depends on the declaration order of AccessMode: ordinals 0, 1 and 2 map to 1, 2 and 3,
        // and any further constant throws NoWhenBranchMatchedException. Reordering or adding
        // constants therefore changes or breaks the result.
        return when (mode.ordinal) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Subscribes or unsubscribes the rss channel and stores the resulting push id.
     *
     * @param context the context
     * @param channel the channel to subscribe or unsubscribe
     * @param resubscribe passed on when subscribing
     * @return error message, or null on success
     */
    suspend fun subscribeRssChannel(
        context: Context,
        channel: RssChannel,
        resubscribe: Boolean,
    ): String? {
        // A non-empty pushId means the channel is subscribed, so it is removed and the stored id
        // becomes empty. Otherwise the resolved URL is registered and the id returned by the
        // request is stored.
        val pushId = try {
            if (channel.pushId.isNotEmpty()) {
                // existing rss feed wants to unsubscribe
                val userId =
                    PushRegistrationHandler.instance
                        .getUserId(context)
                val pushId = channel.pushId
                TalnolorSubscriptionRequest.removeRSSFeed(context, channelId = pushId, userId = userId)
                ""
            } else {
                // new rss feed wants to subscribe
                val urlStr = channel.url
                val transformedUrlStr = TicketingUrlUtils.resolveUrl(context, urlStr)
                TalnolorSubscriptionRequest.addRSSFeed(context, transformedUrlStr, resubscribe)
            }
        } catch (ex: RequestException) {
            // Every service error becomes a user message. Other exceptions become a message only
            // when ErrorUtils treats them as expected; all others propagate to the caller.
            return ErrorMessageFormatter.formatErrorForOutput(context, ex).toString()
        } catch (ex: Exception) {
            if (!ErrorUtils.isExpectedError(ex)) {
                throw ex
            }
            return ErrorMessageFormatter.formatErrorForOutput(context, ex).toString()
        }

        return try {
            // The id is stored only after the request succeeded, so a failed request returns early
            // and leaves the stored id unchanged.
            RssDataUpdater.instance.updatePushId(channel.id, pushId)
            null
        } catch (ex: Exception) {
            // Cancellation is rethrown so the calling coroutine stops. Any other storage failure
            // is reported with the channel name in the message.
            if (ex is CancellationException) {
                throw ex
            } else {
                context.getString(de.talnolor.common.R.string.haf_error_rss_store_error, channel.name)
            }
        }
    }

    @JvmStatic
    fun hasFlag(value: Int, flag: Int): Boolean {
        // Returns true only when every bit of flag is set in value: value 6 with flag 4 gives
        // true, with flag 12 false, and a flag of 0 always matches.
        return value and flag == flag
    }
}
