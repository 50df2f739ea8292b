package talnolor

import de.talnolor.hci.model.HCIColor
import de.talnolor.hci.model.HCICommon
import de.talnolor.data.StyledProductIcon
import de.talnolor.hci.model.HCIErr
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIServiceDays
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import android.os.Bundle
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Helpers for reading HCI results.
 */
object HciConverters {

    /**
     * An HCI date, yyyyMMdd (e.g. "20240115"), as the start of that day.
     */
    @JvmStatic
    fun parseDate(date: String): TalnolorDateTime =
        TalnolorDateTime(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault()))

    /**
     * [time] as an HCI date, yyyyMMdd (the inverse of [parseDate]); null for no time.
     */
    @JvmStatic
    fun formatDate(time: TalnolorDateTime?): String? = time?.formatString("yyyyMMdd", Locale.ROOT)

    /**
     * The same as [formatDate] (the HCI date form is the basic ISO date).
     */
    @JvmStatic
    fun toIsoDate(time: TalnolorDateTime?): String? = formatDate(time)

    /**
     * The time of day of [time] as an HCI time, HHmmss, or HHmm without [withSeconds]; null for no time.
     */
    @JvmStatic
    @JvmOverloads
    fun formatTime(time: TalnolorDateTime?, withSeconds: Boolean = true): String? =
        time?.formatString(if (withSeconds) "HHmmss" else "HHmm", Locale.ROOT)

    /**
     * The time of day of [time] as an HCI time relative to the day of [reference]: HHmmss (HHmm without
     * [withSeconds]), led by the day offset dd when [time] lies on a later day than [reference], e.g.
     * "01003000" for 00:30 on the next day (the form [parseTime] reads); null for no time.
     */
    @JvmStatic
    fun formatRelative(time: TalnolorDateTime?, reference: TalnolorDateTime?, withSeconds: Boolean): String? {
        val clock = formatTime(time, withSeconds) ?: return null
        val days = if (reference == null) 0 else time!!.daysSince1980 - reference.daysSince1980
        return if (days > 0) String.format(Locale.ROOT, "%02d", days) + clock else clock
    }

    /**
     * An HCI time, HHmmss with an optional leading day offset dd (e.g. "143000", or "01003000" for 00:30 on the
     * next day), as a time hhmm that counts past 2400 for later days (2430); the seconds are dropped.
     */
    @JvmStatic
    fun parseTime(time: String): Int {
        val days = if (time.length > 6) time.substring(0, time.length - 6).toInt() else 0
        val hhmm = time.substring(time.length - 6, time.length - 2).toInt()
        return days * 2400 + hhmm
    }

    /**
     * The days a journey or connection runs on, as the server gives them ([days]) within the timetable period from
     * [periodBegin] to [periodEnd] (HCI dates): the period, the day bitfield and the text of the regular days, else
     * of the irregular ones. Without [days] only the period is known.
     */
    @JvmStatic
    fun toOperationDay(days: HCIServiceDays?, periodBegin: String?, periodEnd: String?): OperationDay =
        OperationDay(
            periodBegin?.takeIf { it.isNotEmpty() }?.let { parseDate(it) },
            periodEnd?.takeIf { it.isNotEmpty() }?.let { parseDate(it) },
            days?.sDaysB,
            days?.sDaysR ?: days?.sDaysI
        )

    /**
     * [color] as an ARGB color int (opaque when it has no alpha); null for no color.
     */
    @JvmStatic
    fun colorOf(color: HCIColor?): Int? {
        if (color == null) {
            return null
        }
        val alpha = color.a ?: 255
        return (alpha and 0xff shl 24) or ((color.r ?: 0) and 0xff shl 16) or ((color.g ?: 0) and 0xff shl 8) or ((color.b ?: 0) and 0xff)
    }

    /**
     * The color to show a delay in: the foreground color of the real-time icon at [iconIndex] of the common icon
     * list; 0 (no delay color) without one.
     */
    @JvmStatic
    fun getDelayColor(common: HCICommon, iconIndex: Int?): Int =
        colorOf(getOrNull(common.icoL, iconIndex)?.fg) ?: 0

    /**
     * The icon style of [icon] (its resource, text and colors) for [product]: the product's short and long name as
     * the texts where it has them, else the icon's text; without an icon only the product's names.
     */
    @JvmStatic
    fun createStyledProductIcon(icon: HCIIcon?, product: HCIProduct?): StyledProductIcon =
        StyledProductIcon(
            iconResource = icon?.res,
            foregroundColor = colorOf(icon?.fg) ?: StyledProductIcon.DEFAULT_COLOR,
            backgroundColor = colorOf(icon?.bg) ?: StyledProductIcon.DEFAULT_COLOR,
            shortText = product?.nameS ?: icon?.txt,
            longText = product?.name ?: icon?.txt
        )

    /**
     * The element at [index] of a list the HCI model refers to by index; null for a missing list, a null index or
     * an index outside the list.
     */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int?): T? =
        if (list == null || index == null || index < 0 || index >= list.size) null else list[index]

    /**
     * The error of a result and its service error [err]: null when both are OK or absent. A service error "Hnnn"
     * gives the kind H_nnn, a name the kinds share gives that kind, any other error CGI_FAIL; the message is the
     * error text of the frame that carries [err], else of the result, else none (the app's text for the kind).
     */
    @JvmStatic
    fun getError(result: HCIResult, err: HCIServiceError?): ErrorCode? {
        val resultErr = result.err
        if (resultErr != null && resultErr != HCIErr.OK) {
            val kind = if (resultErr == HCIErr.AUTH) ErrorCode.Kind.AUTHENTIFICTAION else ErrorCode.Kind.CGI_FAIL
            return ErrorCode(kind, resultErr.toString(), result.errTxt)
        }
        if (err == null || err == HCIServiceError.OK) {
            return null
        }
        val name = err.toString()
        val kindName = if (name.length > 1 && name[0] == 'H' && name.substring(1).all { it.isDigit() }) "H_" + name.substring(1) else name
        val kind = ErrorCode.Kind.values().firstOrNull { it.name == kindName } ?: ErrorCode.Kind.CGI_FAIL
        val text = result.svcResL.firstOrNull { it.err == err }?.errTxt ?: result.errTxt
        return ErrorCode(kind, name, text)
    }

    /**
     * A HIM message of the common pool as a [Message]: id, head, lead, text, priority and icon (see
     * [HimMessageBinder]); [name], when given, is added as a tag (the product or location the message belongs to).
     */
    @JvmStatic
    fun toMessage(him: HCIHimMessage, common: HCICommon, name: String?): Message =
        buildMessage(name, false) { HimMessageBinder.bind(it, him, common) }

    /**
     * The same as [toMessage] for a HIM message a journey refers to.
     */
    @JvmStatic
    fun toHimMessage(him: HCIHimMessage, common: HCICommon, name: String?): Message = toMessage(him, common, name)

    /**
     * A remark of the common pool as a [Message]: the remark code is the id, its text the text, its URL (if any) the
     * one link; the icon is the remark's icon, else one named after the remark type.
     */
    @JvmStatic
    fun toMessage(remark: HCIRemark, common: HCICommon, global: Boolean, name: String?): Message =
        buildMessage(name, global) {
            it.setMessageId(remark.code)
            it.setText(remark.txtN)
            it.setPriority(remark.prio ?: -1)
            val icon = getOrNull(common.icoL, remark.icoX) as HCIIcon?
            it.setIconName(icon?.res ?: remark.type?.toString()?.lowercase())
            remark.url?.let { url -> it.setUrls(listOf(url), listOf(remark.txtN ?: url)) }
        }

    /**
     * The message an HCI message reference stands for: the HIM message at himX, else the remark at remX, looked up
     * in [common]; null when neither resolves (also for a missing [common]).
     */
    @JvmStatic
    fun toMessage(message: HCIMessage, common: HCICommon?, global: Boolean, name: String?): Message? {
        if (common == null) {
            return null
        }
        val him = getOrNull(common.himL, message.himX)
        if (him != null) {
            return toMessage(him, common, name).also { it.isGlobal = global }
        }
        val remark = getOrNull(common.remL, message.remX) ?: return null
        return toMessage(remark, common, global, name)
    }

    /**
     * Adds the messages [msgL] refers to, in their order, to [target]; a message equal to one already there is not
     * added twice. [global] marks them as messages of the whole result rather than of a stop or section. A
     * [sectionIndex] of 0 or more is the first stop index the messages affect (the references carry no stop range
     * of their own); -1 leaves them unbounded.
     */
    @JvmStatic
    @JvmOverloads
    fun addMessages(
        target: MutableList<in Message>,
        msgL: List<HCIMessage?>?,
        common: HCICommon?,
        global: Boolean,
        name: String?,
        sectionIndex: Int = -1
    ) {
        if (msgL == null) {
            return
        }
        for (ref in msgL) {
            val message = ref?.let { toMessage(it, common, global, name) } ?: continue
            if (sectionIndex >= 0) {
                message.startStopIndex = sectionIndex
            }
            if (!target.contains(message)) {
                target.add(message)
            }
        }
    }

    /**
     * [addMessages] for the messages of a connection (its own msgL).
     */
    @JvmStatic
    fun addConnectionMessages(target: MutableList<in Message>, msgL: List<HCIMessage?>?, common: HCICommon?, global: Boolean, name: String?) =
        addMessages(target, msgL, common, global, name)

    /**
     * [addMessages] for the messages of a journey seen from one of its sections: stop indexes a message carries are
     * moved by [stopOffset] (minus the index of the section's first stop in the journey), so they count from that
     * stop; messages left before it start at 0.
     */
    @JvmStatic
    fun addJourneyMessages(
        target: MutableList<in Message>,
        msgL: List<HCIMessage?>?,
        common: HCICommon?,
        global: Boolean,
        name: String?,
        stopOffset: Int
    ) {
        val added = ArrayList<Message>()
        addMessages(added, msgL, common, global, name)
        for (message in added) {
            if (message.startStopIndex >= 0) {
                message.startStopIndex = maxOf(0, message.startStopIndex + stopOffset)
            }
            if (message.endStopIndex >= 0) {
                message.endStopIndex = maxOf(0, message.endStopIndex + stopOffset)
            }
            if (!target.contains(message)) {
                target.add(message)
            }
        }
    }

    /**
     * [addMessages] after the messages [target] holds already (the form the callers use that build their list in
     * several steps).
     */
    @JvmStatic
    fun appendMessages(target: MutableList<in Message>, msgL: List<HCIMessage?>?, common: HCICommon?, global: Boolean, name: String?) =
        addMessages(target, msgL, common, global, name)

    /**
     * The departure board screen for [options]: the request is handed over as it is (with its journey and stop,
     * where set). [countdownEnabled] and [groupedEnabled] override the user's board settings; null keeps them.
     * [offlineOnly] (null for false) limits the request to the offline data.
     */
    @JvmStatic
    fun createStationTableScreen(
        countdownEnabled: Boolean?,
        options: RequestOptions,
        groupedEnabled: Boolean?,
        offlineOnly: Boolean?
    ): StationTableResultScreen {
        val arguments = Bundle()
        arguments.putBoolean("ARG_IS_DEPARTURE", options.isDeparture)
        arguments.putString("ARG_REQUEST_PARAMS", options.serialize(0))
        arguments.putLong("ARG_REQUEST_TIME", options.requestTime?.toEpochMillis() ?: -1L)
        arguments.putBoolean("ARG_OFFLINE_ONLY_REQUEST", offlineOnly ?: false)
        countdownEnabled?.let { arguments.putBoolean("ARG_COUNTDOWN_ENABLED", it) }
        groupedEnabled?.let { arguments.putBoolean("ARG_GROUPED_ENABLED", it) }
        val screen = StationTableResultScreen()
        screen.arguments = arguments
        return screen
    }

    private inline fun buildMessage(name: String?, global: Boolean, fill: (Message.MessageBuilder) -> Unit): Message {
        val builder = Message.MessageBuilder()
        fill(builder)
        builder.setGlobal(global)
        if (name != null) {
            builder.addTag(name)
        }
        builder.setBuilt = true
        return builder.message
    }
}

/**
 * [HciConverters.addMessages] on this list.
 */
fun MutableList<in Message>.addMessages(msgL: List<HCIMessage?>?, common: HCICommon?, global: Boolean, name: String?) =
    HciConverters.addMessages(this, msgL, common, global, name)
