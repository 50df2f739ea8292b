/*
 * Static helpers for several unrelated jobs. They fill placeholders in map tile URLs and resolve
 * configuration keys, walk view trees to find drag snap targets and touch pass-through views, turn
 * HCI journey results into a sorted list, and convert tariff data. They also copy, encode and
 * decode bytes over Ktor chunk buffers, encode and parse durations in a packed Long form, and pick
 * kotlinx.serialization serializers at runtime. The only shared state is cachedProfileProvider,
 * which getProfileProvider fills on its first call. The buffer routines follow the head protocol:
 * prepareReadFirstHead, then prepareReadNextHead or completeReadHead for reads, and
 * prepareWriteHead followed by afterHeadWrite for writes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import talnolor.ExternalLink as TariffAction
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.arch.core.util.Function as ValueMapper
import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch
import de.talnolor.hci.model.HCITariffPrice
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.positioning.GeoPositioning
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import androidx.core.util.Pools
import androidx.core.view.children
import io.ktor.http.URLBuilder
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.bits.Memory
import io.ktor.utils.io.charsets.encodeComplete
import io.ktor.utils.io.charsets.encodeImpl
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.internal.prepareWriteHead as prepareNextWriteHead
import io.ktor.utils.io.core.readFully
import io.ktor.utils.io.core.writeFully
import io.ktor.utils.io.pool.ObjectPool
import de.talnolor.data.MatchingJourney
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.internal.Symbol
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Reflection
import kotlin.math.roundToLong
import de.talnolor.utils.hciVersion
import de.talnolor.utils.hciVersionCode

/**
 * As a ValueMapper it maps every non-empty string to true and "" to false; a string of spaces such
 * as " " also gives true.
 */
class AppFeatures : ValueMapper<String, Boolean> {
    override fun apply(input: String): Boolean = input.length > 0

    companion object {
        /**
         * Set lazily by getProfileProvider and returned by later calls; since it is a public var,
         * setting it back to null makes the next call build a new provider.
         */
        @kotlin.jvm.JvmField
        var cachedProfileProvider: RequestProfileApi? = null

        @kotlin.jvm.JvmField
        val CLOSED = Symbol("CLOSED")

        /**
         * "2" is used for high-density screens, "1" otherwise, so "tile{scale}.png" with
         * highDensity true becomes "tile2.png".
         */
        @kotlin.jvm.JvmStatic
        fun urlWithScale(url: String, highDensity: Boolean): String =
            replacePlaceholder(url, "scale", if (highDensity) "2" else "1")
        /**
         * Replaces x first, then y, then z, each in all three placeholder forms; "{z}/{x}/{y}"
         * with x=3, y=5, z=7 gives "7/3/5".
         */
        @kotlin.jvm.JvmStatic
        fun urlWithTileCoords(x: Int, y: Int, z: Int, url: String): String =
            replacePlaceholderInt(z, replacePlaceholderInt(y, replacePlaceholderInt(x, url, "x"), "y"), "z")
        @kotlin.jvm.JvmStatic
        fun replacePlaceholderInt(value: Int, url: String, key: String): String =
            replacePlaceholder(url, key, value.toString())
        /**
         * Each of the three forms "$(key)", "%(key)" and "{key}" is replaced at every occurrence,
         * in that order.
         */
        @kotlin.jvm.JvmStatic
        fun replacePlaceholder(url: String, key: String, value: String): String =
            url.replace("\$($key)", value).replace("%($key)", value).replace("{$key}", value)
        /**
         * Recognises the same three placeholder forms that replacePlaceholder rewrites.
         */
        @kotlin.jvm.JvmStatic
        fun containsPlaceholder(url: String, key: String): Boolean =
            url.contains("\$($key)") || url.contains("%($key)") || url.contains("{$key}")
        /**
         * A density of 2.0 or more counts as large tiles, so a 2.0 screen qualifies and a 1.5
         * screen does not.
         */
        @kotlin.jvm.JvmStatic
        fun prefersLargeTiles(context: android.content.Context): Boolean =
            context.resources.displayMetrics.density >= 2.0f
        @kotlin.jvm.JvmStatic
        fun hasScalePlaceholder(url: String): Boolean =
            containsPlaceholder(url, "scale")
        @kotlin.jvm.JvmStatic
        fun isBlank(value: CharSequence): Boolean = value.isBlank()
        /**
         * Tokens have the form __KEY__, and each is swapped for its configuration value;
         * "__BASE_GISHOST__/tiles" looks up BASE_GISHOST. Tokens with no value are left in the
         * text.
         */
        @kotlin.jvm.JvmStatic
        fun resolveUrlPlaceholders(url: String): String {
            var result = url
            // Group 1 is the key between the double underscores: alphanumeric words joined by
            // single underscores.
            val tokens = Regex("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__").findAll(url)
            for (match in tokens) {
                val config = match.groupValues.getOrNull(1)
                // When there is no value, continue leaves this token unchanged in the result.
                val configValue = config?.let { getConfigValue(it) } ?: continue
                // Matches come from the original url, but replace works on the running result and
                // covers every copy of the token, so a repeated token is resolved in one pass.
                result = result.replace(match.value, configValue)
            }
            return result
        }
        @kotlin.jvm.JvmStatic
        fun getConfigValue(key: String): String? {
            // The base URLs are checked before MainConfig. Only GISHOST and HAITI fall back to
            // their BASE_ keys, which have no fallback themselves, so the recursion goes at most
            // one level deep.
            var value = BaseUrlConfig.baseUrls[key] as String?
            if (value == null) value = MainConfig.instance.getString(key)
            // Only when neither the base URLs nor MainConfig know the key is the matching BASE_
            // key tried.
            if (value == null) {
                val fallbackKey = if (key == "GISHOST") "BASE_GISHOST" else if (key == "HAITI") "BASE_HAITI" else null
                if (fallbackKey != null) value = getConfigValue(fallbackKey)
            }
            return value
        }

        @kotlin.jvm.JvmStatic
        fun getLayerUrl(layer: BaseHaitiLayer, highDensity: Boolean): String {
            // High density picks retinaUrl; when the chosen URL is null the result is "" rather
            // than null.
            val raw: String? = if (highDensity) layer.retinaUrl else layer.url
            return raw?.let { resolveUrlPlaceholders(it) }.orEmpty()
        }

        /**
         * Searches the whole subtree, root included, for views tagged as snap targets and returns
         * the deepest. The result is null when no view is tagged.
         */
        @kotlin.jvm.JvmStatic
        fun findDeepestSnapTarget(viewParent: View): View? {
            val depths = HashMap<View, Int>()
            collectSnapTargets(depths, viewParent, 0)
            // among equally deep views the first one found wins
            return depths.entries.maxByOrNull { it.value }?.key
        }

        @kotlin.jvm.JvmStatic
        fun collectSnapTargets(depths: HashMap<View, Int>, view: View, depth: Int) {
            // The depth stored is one more than the depth passed in, so the root counts as 1 and
            // its children as 2; only the relative order matters for the maximum.
            val childDepth = depth + 1
            if (view.getTag(R.id.tag_drag_and_drop_snap_to_view) != null) {
                depths[view] = childDepth
            }
            val group = view as? ViewGroup
            if (group != null) {
                // Recursion goes on below a tagged view too, so a tagged descendant outranks a
                // tagged ancestor.
                for (child in group.children) {
                    collectSnapTargets(depths, child, childDepth)
                }
            }
        }

        /**
         * Whether the app has ticketing: a ticketing system or a web ticket shop is configured.
         */
        @kotlin.jvm.JvmStatic
        fun isTicketingEnabled(): Boolean =
            AppSettings.instance.getInt("TICKETING_SYSTEM", 0) != 0 || isWebTicketingEnabled()

        /**
         * The ticket list shows the tickets bought in the web shop, so it is there whenever web
         * ticketing is configured.
         */
        @kotlin.jvm.JvmStatic
        fun isTicketListEnabled(): Boolean = isWebTicketingEnabled()

        @kotlin.jvm.JvmStatic
        fun isWebTicketingEnabled(): Boolean {
            // Web ticketing counts as configured only when the shop URL, after
            // TicketingUrlUtils.resolveUrl, is non-empty; a missing setting defaults to "".
            val config = AppSettings.instance
            return TicketingUrlUtils.resolveUrl(config.context, config.getString("TICKETING_WEB_SHOP_URL", "")).isNotEmpty()
        }

        /**
         * Gathers journeys from every service result of the geo-position or journey-match kind,
         * skipping all other result types. The combined list is then sorted by
         * JourneyDistanceComparator.
         */
        @kotlin.jvm.JvmStatic
        fun parseMatchingJourneys(result: HCIResult): LinkedList<MatchingJourney> {
            val completeInfoList = LinkedList<MatchingJourney>()
            // The info-text flag is read once and passed to every scan.
            val enabled = AppConfig.instance.getBoolean("INFOTEXTS_FOR_TRAINS", false)
            for (packet in result.svcResL) {
                val res = packet.res
                if (res is HCIServiceResult_JourneyGeoPos) {
                    scanJourneys(res.jnyL, res.common, res.fpB, res.fpE, enabled, completeInfoList)
                } else if (res is HCIServiceResult_JourneyMatch) {
                    scanJourneys(res.jnyL, res.common, res.fpB, res.fpE, enabled, completeInfoList)
                }
            }
            // Sorting after all packets are read orders the journeys across results, not within
            // each one.
            Collections.sort(completeInfoList, JourneyDistanceComparator())
            return completeInfoList
        }

        @kotlin.jvm.JvmStatic
        private fun scanJourneys(
            jnyL: List<HCIJourney?>?,
            common: HCICommon?,
            fpB: String?,
            fpE: String?,
            enabled: Boolean,
            completeInfoList: LinkedList<MatchingJourney>,
        ) {
            // A result with no journeys or no common data adds nothing.
            if (jnyL.isNullOrEmpty() || common == null) return
            for (journey in jnyL) {
                var infoTexts: JourneyProperties<JourneyAttribute>? = null
                // Journey entries are asserted non-null, so a null entry in jnyL throws.
                val remL = journey!!.remL
                if (enabled && remL != null && remL.isNotEmpty()) {
                    for (remX in remL) {
                        val remark = common.remL
                        val hciRemark = remark.elementAt(remX!!.remX) as HCIRemark?
                        if (hciRemark!!.type == HCIRemarkType.I) {
                            // infoTexts is created on the first matching remark, so a journey with
                            // none passes null to TransitJourney, not an empty set.
                            if (infoTexts == null) infoTexts = JourneyProperties()
                            val entry = RemarkAttribute(hciRemark.prio, hciRemark.code, hciRemark.txtN)
                            infoTexts.addProperty(JourneyPropertyValue<JourneyAttribute>(entry, null))
                        }
                    }
                }
                // Each journey is added, whether or not it had remarks or info texts were enabled.
                completeInfoList.add(TransitJourney(journey, common, fpB, fpE, infoTexts))
            }
        }

        /**
         * HCI version 1.5 or newer uses currentAction; older versions use legacyAction only in
         * legacy mode, and otherwise the result is null.
         */
        @kotlin.jvm.JvmStatic
        fun selectVersionedValue(serviceInfo: TariffList): TariffAction? =
            if (hciVersionCode >= 1.5) serviceInfo.currentAction
            else if (HciCompat.legacyMode) serviceInfo.legacyAction
            else null

        @kotlin.jvm.JvmStatic
        fun toTariffPrice(price: HCITariffPrice?): TariffPrice? {
            if (price == null) return null
            // A missing amount becomes -1, and so does a missing upper bound at 253; an amount of
            // 250 with no upper bound gives TariffPrice(250, prefix, suffix, currency, -1).
            val amount = price.amount?.toInt() ?: -1
            val prefix = price.prefix
            val suffix = price.suffix
            val currency = price.currency
            val upperBound = price.upperBound?.toInt() ?: -1
            return TariffPrice(amount, prefix, suffix, currency, upperBound)
        }

        /**
         * Returns true if this view or any descendant carries the pass-through tag and the raw
         * touch falls inside that view's on-screen bounds. Children are checked first, so a tagged
         * child counts even when its parent is untagged.
         */
        @kotlin.jvm.JvmStatic
        fun isTouchPassThrough(view: View, event: MotionEvent): Boolean {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    if (isTouchPassThrough(view.getChildAt(i), event)) return true
                }
            }
            if (view.getTag(R.id.tag_pass_touches_through) == null) return false
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val tx = event.rawX.toInt()
            // Edges are excluded: a view at screen x=100 with width 50 accepts rawX 101 to 149,
            // and rows are tested the same way.
            if (tx <= x || tx >= view.width + x) return false
            val ty = event.rawY.toInt()
            return ty > y && ty < view.height + y
        }

        @kotlin.jvm.JvmStatic
        fun toUrlString(url: URLBuilder): String {
            val sb = StringBuilder()
            val builder = StringBuilder()
            val username = url.user
            val password = url.password
            if (username != null) {
                builder.append(username)
                if (password != null) {
                    builder.append(':')
                    builder.append(password)
                }
                builder.append("@")
            }
            sb.append(builder.toString())
            sb.append(url.host)
            val port = url.port
            if (port != 0 && port != url.protocol.defaultPort) {
                sb.append(":")
                sb.append(port.toString())
            }
            return sb.toString()
        }

        @kotlin.jvm.JvmStatic
        fun setPathFromString(url: URLBuilder, pathString: String) {
            // A blank path gives no segments and "/" gives one empty segment. Other strings are
            // split on '/', so "/a/b" becomes ["", "a", "b"], whose leading empty segment stands
            // for the root slash.
            val segments = if (pathString.isBlank()) emptyList() else if (pathString == "/") listOf("") else
                pathString.split('/').toMutableList()
            url.pathSegments = segments
        }

        /**
         * The inverse of setPathFromString: a single empty segment gives "/", and ["", "a", "b"]
         * joins back to "/a/b".
         */
        @kotlin.jvm.JvmStatic
        fun pathString(url: URLBuilder): String {
            val segments = url.pathSegments
            return when {
                segments.isEmpty() -> ""
                segments.size == 1 -> if (segments.first().isEmpty()) "/" else segments.first()
                else -> segments.joinToString("/")
            }
        }

        /**
         * Builds a journey request from the HCI version, the language key and the authentication,
         * configuration and client factories, then runs it. On success the Result holds the sorted
         * list from parseMatchingJourneys.
         */
        @kotlin.jvm.JvmStatic
        suspend fun fetchJourneyResult(
            context: Context,
            sessionId: String,
            location: GeoPositioning?,
        ): kotlin.Result<Any?> {
            val resources = context.resources
            val hciVersion = hciVersion
            val languageKey = resources.getString(de.talnolor.common.R.string.haf_config_language_key3)
            val requestFactory = JourneyRequestBuilder(
                hciVersion, languageKey, HciConfigFactory.createAuthentication(), HciConfigFactory.createConfiguration(),
                HciConfigFactory.createClient(context)
            )
            val result = runCatching {
                // With no location, a null point is passed on to the request.
                val point = location?.point
                val accuracyInMeters = LocationUtils.getAccuracyInMeters(location)
                val hciRequest = requestFactory.createJourneyRequest(sessionId, point, accuracyInMeters)
                val executor = HciRequestExecutor(context)
                parseMatchingJourneys(executor.execute(hciRequest))
            }
            val error = result.exceptionOrNull()
            // Only errors that ErrorUtils.isExpectedError accepts come back as a failed Result;
            // any other error is rethrown to the caller.
            if (error != null && !ErrorUtils.isExpectedError(error)) {
                throw error
            }
            return result
        }

        @kotlin.jvm.JvmStatic
        fun bytesToPacket(content: ByteArray): ByteReadPacket {
            // The packet covers all content.size bytes of the array, from offset 0.
            return ByteReadPacket(ByteBuffer.wrap(content, 0, content.size))
        }

        @kotlin.jvm.JvmStatic
        fun updateMessages(view: CustomListView, messages: MessageList?) {
            // The cast needs the adapter installed by setupListAdapter, so that method must run
            // before this one.
            val adapter = view.adapter as MessageAdapter<MessageList?>
            adapter.setData(messages)
            view.adapter.notifyDataSetChanged()
            // Visibility follows the adapter's count after the refresh, so an empty or null
            // message list hides the view.
            ViewUtils.setVisible(view, view.adapter.count > 0)
        }

        @kotlin.jvm.JvmStatic
        fun setupListAdapter(view: CustomListView, productName: String) {
            // The message container is looked up by product name and handed to a new adapter,
            // which updateMessages later refills.
            val messageCenter = MessageMappingRegistry.getInstance(view.context)
            val messages = messageCenter.getContainer(productName)
            val adapter = MessageAdapter<MessageList?>(view.context, messages, null)
            view.setAdapter(adapter)
            view.setOnItemClickListener(ExpandedListItemClickListener(view.context))
        }

        @kotlin.jvm.JvmStatic
        fun isEnabled(action: TariffAction?): Boolean {
            // A null action or a null state both give false.
            val state = action?.state
            return state != null && ActionStates.isActive(state)
        }

        @kotlin.jvm.JvmStatic
        fun normalizeUrl(url: String): String {
            // Turns the "$(x)" and "%(x)" forms, then y and z, into the brace form. An existing
            // "{x}" stays as it is, since replacing it with "{x}" changes nothing; "$(z)/%(x)/{y}"
            // becomes "{z}/{x}/{y}".
            var result = replacePlaceholder(url, "x", "{x}")
            result = replacePlaceholder(result, "y", "{y}")
            result = replacePlaceholder(result, "z", "{z}")
            return result
        }

        /**
         * Adds up the unread bytes of every buffer in the chain from this one onward; chunks with
         * 10 and 4 unread bytes give 14.
         */
        @kotlin.jvm.JvmStatic
        fun remainingBytes(buffer: ChunkBuffer): Long {
            var result = 0L
            var current: ChunkBuffer? = buffer
            do {
                result += (current!!.writePosition - current.readPosition).toLong()
                current = current.next
            } while (current != null)
            return result
        }

        @kotlin.jvm.JvmStatic
        fun releaseChain(buffer: ChunkBuffer?, pool: ObjectPool<ChunkBuffer>) {
            var current = buffer
            while (current != null) {
                // The successor is unlinked before release, so each release handles one buffer; a
                // null start does nothing.
                val successor = current.cleanNext()
                current.release(pool)
                current = successor
            }
        }

        /**
         * Follows next links until a buffer has none and returns that tail.
         */
        @kotlin.jvm.JvmStatic
        fun lastBuffer(buffer: ChunkBuffer): ChunkBuffer {
            var current = buffer
            while (true) {
                val next = current.next
                if (next == null) {
                    return current
                }
                current = next
            }
        }

        /**
         * Copies up to length bytes into destination from destinationOffset onward, chunk by
         * chunk. For length 10 and chunks of 6 and 8 bytes, it copies 6, then 4 from the second
         * chunk, and returns 10.
         */
        @kotlin.jvm.JvmStatic
        fun readAvailableInto(input: Input, destination: ByteBuffer, destinationOffset: Long, length: Long): Long {
            var bytes = length
            var blockStartOffset = destinationOffset
            // Asks for a head with at least one readable byte; null means nothing is available and
            // no copy is made.
            var head = input.prepareReadFirstHead(1)
            if (head != null) {
                while (true) {
                    var headerConsumed = true
                    try {
                        val blockRemaining = head!!.writePosition - head.readPosition
                        // Each step copies the smaller of what is still wanted and what this chunk
                        // holds.
                        val chunkSize = minOf(bytes, blockRemaining.toLong()).toInt()
                        val sourceOffset = head.readPosition.toLong()
                        val size = chunkSize.toLong()
                        // Memory.copyTo takes Int offsets and sizes, so each Long value is checked
                        // before narrowing.
                        if (sourceOffset >= Int.MAX_VALUE) {
                            throwIntOverflow("offset", sourceOffset)
                        }
                        if (size >= Int.MAX_VALUE) {
                            throwIntOverflow("length", size)
                        }
                        if (blockStartOffset >= Int.MAX_VALUE) {
                            throwIntOverflow("destinationOffset", blockStartOffset)
                        }
                        head.memory.copyTo(Memory(destination), sourceOffset.toInt(), size.toInt(), blockStartOffset.toInt())
                        head.discardExact(chunkSize)
                        bytes -= size
                        blockStartOffset += size
                        if (bytes <= 0L) {
                            break
                        }
                        // Cleared before prepareReadNextHead, which takes over the current head.
                        // The finally block then completes a head only when the loop ended on it.
                        headerConsumed = false
                        val next: ChunkBuffer? = input.prepareReadNextHead(head)
                        if (next == null) {
                            break
                        }
                        head = next
                    } finally {
                        if (headerConsumed) {
                            input.completeReadHead(head!!)
                        }
                    }
                }
            }
            val read = length - bytes
            // -1 tells end of input apart from a read of zero bytes while more may still arrive.
            return if (read == 0L && input.endOfInput) -1L else read
        }

        /**
         * Runs the same chunk loop as readAvailableInto into a ByteArray. It returns the number of
         * bytes copied, which is 0 when no head is available and is never -1.
         */
        @kotlin.jvm.JvmStatic
        fun readBytes(packet: ByteReadPacket, dst: ByteArray, offset: Int, length: Int): Int {
            var remaining = length
            var blockStartOffset = offset
            var head = packet.prepareReadFirstHead(1)
            if (head == null) return 0
            while (true) {
                var headerConsumed = true
                try {
                    val blockRemaining = head!!.writePosition - head.readPosition
                    val chunkSize = minOf(remaining, blockRemaining)
                    head.readFully(dst, blockStartOffset, chunkSize)
                    remaining -= chunkSize
                    blockStartOffset += chunkSize
                    if (remaining <= 0) {
                        break
                    }
                    headerConsumed = false
                    val next: ChunkBuffer? = packet.prepareReadNextHead(head)
                    if (next == null) {
                        break
                    }
                    head = next
                } finally {
                    if (headerConsumed) {
                        packet.completeReadHead(head!!)
                    }
                }
            }
            return length - remaining
        }

        /**
         * Reads at most max characters as a String. The builder's starting size is only an
         * estimate: a ByteReadPacket reports its exact remaining bytes, other inputs get at least 16,
         * and the result is capped at max.
         */
        @kotlin.jvm.JvmStatic
        fun decodeText(decoder: CharsetDecoder, input: Input, max: Int): String {
            // The starting capacity is an estimate: with max 100 and a packet holding 40 bytes it
            // is 40, another input reporting 0 gets 16, and max 5 caps it at 5.
            val capacity = minOf(
                max.toLong(),
                if (input is ByteReadPacket) input.remaining else maxOf(input.remaining, 16L)
            ).toInt()
            val builder = StringBuilder(capacity)
            // One 8192-character scratch buffer is reused for every decode step.
            val buffer = CharBuffer.allocate(8192)
            var copied = 0
            val first = input.prepareReadFirstHead(1)
            if (first != null) {
                var head: ChunkBuffer = first
                // size is the least number of bytes the current head must hold before decoding;
                // readSize grows by one each time a chunk ends in an incomplete character.
                var size = 1
                var readSize = 1
                var decoded = 0
                while (true) {
                    var release = true
                    try {
                        var remaining = head.writePosition - head.readPosition
                        // A head shorter than size is not decoded here but joined with the
                        // following bytes in the branch at 545.
                        if (remaining >= size) {
                            val left = max - decoded
                            // Once max characters are decoded, size 0 makes the loop stop at 551.
                            if (left == 0) {
                                size = 0
                            } else {
                                val chunk = head.memory.slice(head.readPosition, remaining).buffer
                                (buffer as Buffer).clear()
                                // The limit caps the output so that decoded never goes past max.
                                if (left < 8192) {
                                    (buffer as Buffer).limit(left)
                                }
                                // endOfInput is false here, so the decoder may keep the trailing
                                // bytes of a split multi-byte character for a later call.
                                val result = decoder.decode(chunk, buffer, false)
                                (buffer as Buffer).flip()
                                decoded += buffer.remaining()
                                builder.append(buffer)
                                if (result.isMalformed || result.isUnmappable) {
                                    result.throwException()
                                }
                                // a chunk that could not be decoded completely needs more bytes next time
                                readSize = if (result.isUnderflow && chunk.hasRemaining()) readSize + 1 else 1
                                // chunk is a view over the head's memory, and the decoder must not
                                // change its limit.
                                if (chunk.limit() != remaining) {
                                    throw IllegalStateException("Buffer's limit change is not allowed")
                                }
                                // Only the bytes the decoder consumed are discarded, so an
                                // incomplete sequence stays in the head.
                                head.discardExact(chunk.position())
                                size = readSize
                            }
                            remaining = head.writePosition - head.readPosition
                        }
                        // Cleared before the calls below, which take charge of the current head
                        // themselves.
                        release = false
                        // An empty head moves on to the next chunk. A head with enough bytes and
                        // at least 8 free bytes of capacity is kept. Otherwise the head is
                        // completed and a new first head holding at least size bytes is requested,
                        // and a null result ends the loop.
                        val next = when {
                            remaining == 0 -> input.prepareReadNextHead(head)
                            remaining >= size && head.capacity - head.limit >= 8 -> head
                            else -> {
                                input.completeReadHead(head)
                                input.prepareReadFirstHead(size)
                            }
                        } ?: break
                        head = next
                        if (size > 0) {
                            continue
                        }
                        // Reaching here means size is 0, so max was hit: the current head is
                        // released and decoding stops.
                        release = true
                        break
                    } finally {
                        if (release) {
                            input.completeReadHead(head)
                        }
                    }
                }
                copied = decoded
            }
            // Decoding with endOfInput true lets the decoder emit characters it held back. This
            // repeats while the output buffer overflowed and stops once max characters are
            // reached.
            do {
                (buffer as Buffer).clear()
                val left = max - copied
                if (left == 0) {
                    break
                }
                if (left < 8192) {
                    (buffer as Buffer).limit(left)
                }
                val result = decoder.decode(ByteBuffer.allocate(0), buffer, true)
                (buffer as Buffer).flip()
                copied += buffer.remaining()
                builder.append(buffer)
                if (result.isUnmappable || result.isMalformed) {
                    result.throwException()
                }
            } while (result.isOverflow)
            return builder.toString()
        }

        /**
         * The arguments are reordered into TypeInfo's order: class, reified type, Kotlin type.
         */
        @kotlin.jvm.JvmStatic
        fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, kotlinType: KType?): TypeInfo =
            TypeInfo(kClass, reifiedType, kotlinType)

        @kotlin.jvm.JvmStatic
        fun throwDiscardForRead(minSize: Int, remaining: Int): kotlin.Nothing =
            throw EOFException("Unable to discard $minSize bytes: only $remaining available for reading")
        @kotlin.jvm.JvmStatic
        fun throwDiscardForWrite(minSize: Int, remaining: Int): kotlin.Nothing =
            throw EOFException("Unable to discard $minSize bytes: only $remaining available for writing")
        /**
         * readAvailableInto calls this when an offset or length does not fit into an Int.
         */
        @kotlin.jvm.JvmStatic
        fun throwIntOverflow(name: String, value: Long): kotlin.Nothing =
            throw IllegalArgumentException("Long value $value of $name doesn't fit into 32-bit integer")

        @kotlin.jvm.JvmStatic
        fun failUnsupported(source: ByteReadPacket, count: Int): kotlin.Nothing {
            // the receiver here is always null, so this fails right away
            Intrinsics.checkNotNullParameter(null, "<this>")
            throw NullPointerException()
        }

        @kotlin.jvm.JvmStatic
        suspend fun shouldAsk(handler: PermissionService, state: ManagedPermissions): Boolean {
            // Nothing is asked when every permission is already granted, and true is returned when
            // the handler cannot handle this state.
            if (state.areAllPermissionsGranted()) return false
            if (handler.canHandle(state)) {
                val flow = callbackFlow<Boolean> { permissionShouldAsk(handler, state) }
                // Otherwise the answer is the first value emitted while permissionShouldAsk runs,
                // and only an emitted true gives true.
                return flow.first() == true
            }
            return true
        }

        @kotlin.jvm.JvmStatic
        fun newArrayOfCapacity(capacity: Int): Array<Any?> {
            // A capacity of 0 gives an empty array; a negative capacity throws.
            if (capacity < 0) {
                throw IllegalArgumentException("capacity must be non-negative.")
            }
            return arrayOfNulls(capacity)
        }

        @kotlin.jvm.JvmStatic
        fun copyOfArray(newSize: Int, arr: Array<Any?>): Array<Any?> =
            Arrays.copyOf(arr, newSize)

        @kotlin.jvm.JvmStatic
        fun fillNulls(fromIndex: Int, toIndex: Int, arr: Array<Any?>) {
            // fromIndex is inclusive and toIndex exclusive; the range is empty when fromIndex >=
            // toIndex.
            for (i in fromIndex until toIndex) {
                arr[i] = null
            }
        }

        @kotlin.jvm.JvmStatic
        fun createPool(): Pools.SimplePool<Any> =
            Pools.SimplePool(8)

        @kotlin.jvm.JvmStatic
        fun getProfileProvider(): RequestProfileApi {
            // The CLOUD_PROFILES_ENABLED flag is read only on the first call. Later calls return
            // the cached provider even if the setting has changed since.
            if (cachedProfileProvider == null) {
                if (MainConfig.instance.getBoolean("CLOUD_PROFILES_ENABLED", false)) {
                    cachedProfileProvider = CloudProfileStore()
                } else {
                    val serializer = RequestProfileSerializer()
                    cachedProfileProvider = RequestProfileRepository(serializer)
                }
            }
            return cachedProfileProvider!!
        }

        @kotlin.jvm.JvmStatic
        fun equalsSerialized(one: RequestProfile?, other: RequestProfile?): Boolean {
            val serializer = RequestProfileSerializer()
            // Two nulls are equal and one null is not; two profiles are equal when their
            // serialized forms match.
            return if (one == null) {
                other == null
            } else {
                (other != null) && (serializer.serialize(one) == serializer.serialize(other))
            }
        }

        @kotlin.jvm.JvmStatic
        fun encodeToPacket(encoder: CharsetEncoder, input: CharSequence, fromIndex: Int, toIndex: Int): ByteReadPacket {
            val output = BytePacketBuilder()
            // When encoding fails, the builder is closed before the error is rethrown; on success
            // the built packet is returned.
            try {
                encodeInto(encoder, output, input, fromIndex, toIndex)
                return output.build()
            } catch (e1: Throwable) {
                output.close()
                throw e1
            }
        }

        /**
         * Encodes characters fromIndex until toIndex into successive write heads, then lets the
         * encoder write any state it still holds. An empty range returns at once, without calling
         * encodeComplete.
         */
        @kotlin.jvm.JvmStatic
        fun encodeInto(encoder: CharsetEncoder, destination: Output, input: CharSequence, fromIndex: Int, toIndex: Int) {
            if (fromIndex >= toIndex) return
            var index = fromIndex
            var head = destination.prepareNextWriteHead(1, null)
            try {
                while (true) {
                    val outBlock = head
                    val remainedCharacters = encoder.encodeImpl(input, index, toIndex, outBlock)
                    if (!(remainedCharacters >= 0)) {
                        throw IllegalStateException("Check failed.")
                    }
                    // The value from encodeImpl is added to index, so it counts the characters
                    // consumed.
                    index += remainedCharacters
                    // 0 means all characters are done. 8 means nothing was consumed, because the
                    // head was too small for the next character, so a head with 8 free bytes is
                    // requested. 1 means there is progress and one more byte of room is asked for.
                    val excessSize = if (index >= toIndex) 0 else if (remainedCharacters == 0) 8 else 1
                    if (excessSize <= 0) {
                        break
                    }
                    head = destination.prepareNextWriteHead(excessSize, outBlock)
                }
            } finally {
                // afterHeadWrite commits the last head even when encoding throws.
                destination.afterHeadWrite()
            }

            var additionalSize = 1
            var encoderStateHead = destination.prepareNextWriteHead(1, null)
            try {
                while (true) {
                    // encodeComplete returning true ends the loop; otherwise a further head is
                    // taken and the call is repeated.
                    val canWriteMore = encoder.encodeComplete(encoderStateHead)
                    additionalSize = if (canWriteMore) 0 else additionalSize + 1
                    if (!(additionalSize > 0)) break
                    val prev = encoderStateHead
                    encoderStateHead = destination.prepareNextWriteHead(1, prev)
                }
            } finally {
                destination.afterHeadWrite()
            }
        }

        @kotlin.jvm.JvmStatic
        @Throws(IOException::class)
        fun appendValue(builder: StringBuilder, value: Any?, transform: Function1<Any?, CharSequence>?) {
            // A transform, when present, always wins. Without one, null appends the text "null",
            // characters and char sequences are appended as they are, and anything else through
            // toString.
            when {
                transform != null -> builder.append(transform(value))
                value == null -> builder.append(value as CharSequence?)
                value is CharSequence -> builder.append(value)
                value is Char -> builder.append(value)
                else -> builder.append(value.toString())
            }
        }

        @kotlin.jvm.JvmStatic
        fun writeAllBytes(n: Output, bytes: ByteArray) =
            writeBytes(n, bytes, 0, bytes.size)
        /**
         * Copies length bytes from offset onward and takes a new head whenever the current one is
         * full. Writing 10 bytes into a head with 4 free bytes puts 4 there and the remaining 6 in
         * the next head.
         */
        @kotlin.jvm.JvmStatic
        fun writeBytes(n: Output, bytes: ByteArray, offset: Int, length: Int) {
            var blockStartOffset = offset
            var remaining = length
            var head = n.prepareNextWriteHead(1, null)
            try {
                while (true) {
                    val chunkSize = minOf(remaining, head.limit - head.writePosition)
                    head.writeFully(bytes, blockStartOffset, chunkSize)
                    blockStartOffset += chunkSize
                    remaining -= chunkSize
                    if (remaining <= 0) {
                        break
                    }
                    val newHead = n.prepareNextWriteHead(1, head)
                    head = newHead
                }
            } finally {
                // afterHeadWrite commits the written head even if a copy throws.
                n.afterHeadWrite()
            }
        }

        /**
         * Returns the packed form: a value whose nanosecond count is within range becomes
         * nanoseconds shifted left with low bit 0. Anything larger becomes clamped milliseconds
         * with low bit 1. For example, 3 seconds is 3,000,000,000 ns, which packs to
         * 6,000,000,000.
         */
        @kotlin.jvm.JvmStatic
        fun durationOfLong(value: Long, unit: DurationUnit): Long {
            // The nanosecond limit of the packed form is expressed in unit here, by truncating
            // conversion, so the range check does not overflow.
            val max = convertDurationUnit(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
            val min = (-max)
            if (value in min..max) {
                val nl = convertDurationUnit(value, unit, DurationUnit.NANOSECONDS)
                return encodeRawValue(nl)
            }
            // TimeUnit.convert saturates at the Long limits, and the clamp then keeps the value
            // within the millisecond range of the packed form.
            val millis = DurationUnit.MILLISECONDS.toTimeUnit().convert(value, unit.toTimeUnit())
            val clampedMillis = millis.coerceIn(-4611686018427387903L, 4611686018427387903L)
            return encodeLongRaw(clampedMillis)
        }

        /**
         * Rejects NaN, rounds to whole nanoseconds, and falls back to rounded milliseconds when
         * the nanosecond count is out of range. For example, 0.5 seconds is 500,000,000 ns and
         * packs to 1,000,000,000.
         */
        @kotlin.jvm.JvmStatic
        fun durationFromDouble(value: Double, unit: DurationUnit): Long {
            val nanos = convertDurationUnit(value, unit, DurationUnit.NANOSECONDS)
            if (nanos.isNaN()) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            val durationNanos = nanos.roundToLong()
            if (durationNanos in -4611686018426999999L..4611686018426999999L) {
                return encodeRawValue(durationNanos)
            }
            val millis = convertDurationUnit(value, unit, DurationUnit.MILLISECONDS)
            val durationMillis = millis.roundToLong()
            return durationFromMillis(durationMillis)
        }

        /** Converts [value] from [source] to [target] as kotlin.time does (truncating for Long). */
        private fun convertDurationUnit(value: Long, source: DurationUnit, target: DurationUnit): Long =
            target.toTimeUnit().convert(value, source.toTimeUnit())

        private fun convertDurationUnit(value: Double, source: DurationUnit, target: DurationUnit): Double {
            // When one source unit equals at least one target unit, the value is multiplied: 1.5
            // minutes becomes 1.5 * 60 = 90.0 seconds.
            val sourceInTargets = target.toTimeUnit().convert(1, source.toTimeUnit())
            if (sourceInTargets > 0) return value * sourceInTargets
            // Otherwise the value is divided by the number of source units in one target unit:
            // 1500 ms becomes 1500 / 1000 = 1.5 seconds.
            val otherInThis = source.toTimeUnit().convert(1, target.toTimeUnit())
            return value / otherInThis
        }

        /** Adds two raw durations (see encodeRawValue) with the rules of [Duration.plus]. */
        private fun plusRaw(one: Long, other: Long): Long {
            // Both packed values are unpacked, added with Duration.plus, and packed again as
            // nanoseconds when in range, otherwise as clamped milliseconds.
            val sum = rawToDuration(one) + rawToDuration(other)
            val nanos = sum.inWholeNanoseconds
            return if (nanos in -4611686018426999999L..4611686018426999999L) encodeRawValue(nanos)
            else encodeLongRaw(sum.inWholeMilliseconds.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }

        private fun rawToDuration(raw: Long): Duration =
            if (raw.toInt() and 1 == 0) (raw shr 1).nanoseconds else (raw shr 1).milliseconds

        @kotlin.jvm.JvmStatic
        fun durationFromMillis(millis: Long): Long {
            // Milliseconds in this range are scaled into nanoseconds, so 2 ms becomes 2,000,000 ns
            // and packs to 4,000,000; larger values are clamped and kept as milliseconds.
            if (millis in -4611686018426L..4611686018426L) {
                return encodeRawValue(millis * 1000000)
            }
            val min = -4611686018427387903L
            val max = 4611686018427387903L
            val clampedMillis = millis.coerceIn(min, max)
            return encodeLongRaw(clampedMillis)
        }

        @kotlin.jvm.JvmStatic
        fun encodeRawValue(nanos: Long): Long =
            nanos shl 1

        @kotlin.jvm.JvmStatic
        fun encodeLongRaw(value: Long): Long =
            (value shl 1) + 1L

        @kotlin.jvm.JvmStatic
        fun serializerForValue(value: Any?, module: SerializersModule): KSerializer<*> {
            return when {
                value == null -> (String.serializer() as KSerializer<Any>).nullable
                value is List<*> -> ListSerializer(serializerForCollection(value, module))
                // For an array the serializer of its first element is returned; an empty array, or
                // one starting with null, gives a list of strings.
                value is Array<*> -> value.firstOrNull()?.let { listElementType ->
                    serializerForValue(listElementType, module)
                } ?: ListSerializer(String.serializer())
                value is Set<*> -> SetSerializer(serializerForCollection(value, module))
                value is Map<*, *> -> MapSerializer(
                    serializerForCollection(value.keys, module),
                    serializerForCollection(value.values, module)
                )
                else -> module.getContextual(Reflection.getOrCreateKotlinClass(value.javaClass), emptyList()) ?:
                    Reflection.getOrCreateKotlinClass(value.javaClass).serializer()
            }
        }

        @kotlin.jvm.JvmStatic
        fun serializerForCollection(list: Collection<*>, module: SerializersModule): KSerializer<*> {
            val itemTypes = list.filterNotNull().map { item -> serializerForValue(item, module) }
            val descriptors = HashSet<String>()
            val serializersClasses = itemTypes
                .mapNotNull { serializer -> if (descriptors.add(serializer.descriptor.serialName)) serializer else null }

            if (serializersClasses.size > 1) {
                throw IllegalStateException(
                    "Serializing collections of different element types is not yet supported. Selected serializers: ${serializersClasses.map { it.descriptor.serialName }}")
            }
            val elementSerializer = serializersClasses.firstOrNull()
                ?: String.serializer()

            return if (elementSerializer.descriptor.isNullable) {
                elementSerializer
            } else if (list.any { it == null }) {
                (elementSerializer as KSerializer<Any>).nullable
            } else {
                elementSerializer
            }
        }

        /**
         * A Kotlin type with type arguments is resolved through module.serializerOrNull.
         * Otherwise, or when that finds nothing, the contextual serializer for the class is used,
         * then the class's own serializer; the last two are made nullable when the Kotlin type is
         * marked nullable.
         */
        @kotlin.jvm.JvmStatic
        fun serializerForTypeInfo(type: TypeInfo, module: SerializersModule): KSerializer<*> =
            (type.kotlinType?.let { kType ->
                if (kType.arguments.isNotEmpty()) {
                    module.serializerOrNull(kType)
                } else null
            }) ?: module.getContextual(type.type, emptyList())?.run {
                if (type.kotlinType?.isMarkedNullable == true) {
                    (this as KSerializer<Any>).nullable
                } else {
                    this
                }
            } ?: type.type.serializer().let {
                if (type.kotlinType?.isMarkedNullable == true) {
                    (it as KSerializer<Any>).nullable
                } else {
                    it
                }
            }

        /**
         * null becomes the JSON literal null, a boolean or number its own literal. Anything else is turned into text
         * with toString and encoded as a JSON primitive of that text.
         */
        @kotlin.jvm.JvmStatic
        fun toJsLiteral(value: Any?): String = when (value) {
            is Boolean -> JsonPrimitive(value).toString()
            is Number -> JsonPrimitive(value).toString()
            else -> value?.toString()?.let { string ->
                Json.Default.encodeToString(JsonElement.serializer(), JsonPrimitive(string))
            } ?: "null"
        }

        @kotlin.jvm.JvmStatic
        fun toCharArray(string: String): CharArray = string.toCharArray()

        @kotlin.jvm.JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }

            val hasSign = value[0] == '+' || value[0] == '-'
            var index = if (hasSign) 1 else 0
            // Only a leading '-' makes the result negative; "+PT5S" and "PT5S" are equal.
            val isNegative = index > 0 && value.startsWith('-')
            if (length <= index) {
                throw IllegalArgumentException("No components")
            }
            // After the optional sign the next character must be 'P', and "P" alone fails at 911.
            if (value[index] != 'P') {
                throw IllegalArgumentException()
            }
            index += 1
            if (index == length) {
                throw IllegalArgumentException()
            }

            var wasLastT = false
            var lastComponent: DurationUnit? = null
            var total = 0L

            while (index < length) {
                if (value[index] == 'T') {
                    // 'T' may appear once and never last, so "PT" and "P1DT" both throw.
                    if (wasLastT || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    wasLastT = true
                    continue
                }

                var endIndex = index
                // An amount spans digits, signs and dots, which admits values such as "1.5" or
                // "+2".
                while (endIndex < value.length && (value[endIndex] in '0'..'9' || value[endIndex] in "+-.")) {
                    endIndex += 1
                }

                val amount = value.substring(index, endIndex)
                if (amount.isEmpty()) {
                    throw IllegalArgumentException()
                }
                index += amount.length

                // An amount that runs to the end of the string has no unit, so "PT5" throws here.
                if (index < 0 || index > value.lastIndex) {
                    throw IllegalArgumentException("Missing unit for value $amount")
                }

                val unitChar = value[index]
                index += 1

                // Before 'T' only days are accepted, so "P1Y" throws; after 'T' only H, M and S
                // are.
                val component = if (!wasLastT) {
                    when (unitChar) {
                        'D' -> DurationUnit.DAYS
                        else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                } else {
                    when (unitChar) {
                        'H' -> DurationUnit.HOURS
                        'M' -> DurationUnit.MINUTES
                        'S' -> DurationUnit.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                }

                // Each unit must compare lower than the previous one in DurationUnit's ordering,
                // so a unit can never repeat.
                if (lastComponent != null && lastComponent <= component) {
                    // "PT1M2H" reaches here, because hours follow minutes.
                    throw IllegalArgumentException("Unexpected order of duration components")
                }

                // A fraction is split off only for seconds: "PT1.5S" adds 1 whole second and then
                // 0.5 seconds. In other units, or with a leading dot as in "PT.5S", the dotted
                // text goes to parseLongSafe, whose toLong throws.
                val dotIndex = amount.indexOf('.')
                total = if (component == DurationUnit.SECONDS && dotIndex > 0) {
                    val whole = plusRaw(total, durationOfLong(parseLongSafe(amount.substring(0, dotIndex)), component))
                    plusRaw(whole, durationFromDouble(amount.substring(dotIndex).toDouble(), component))
                } else {
                    plusRaw(total, durationOfLong(parseLongSafe(amount), component))
                }

                lastComponent = component
            }

            if (isNegative) {
                // negate the raw value while keeping its unit bit
                total = ((-(total shr 1)) shl 1) + (total.toInt() and 1).toLong()
            }
            // The result is in the packed form read by rawToDuration: an even value is nanoseconds
            // and an odd one milliseconds.
            return total
        }

        @kotlin.jvm.JvmStatic
        fun parseLongSafe(s: String): Long {
            val length = s.length
            // offset skips one leading sign character when present.
            val offset = if (length > 0 && s[0] in "+-") 1 else 0

            // More than 16 digits after the sign saturate to Long.MIN_VALUE for '-' and to
            // Long.MAX_VALUE otherwise, without calling toLong.
            if (length - offset > 16 && (offset..s.lastIndex).all { s[it] in '0'..'9' }) {
                return if (s[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
            // A leading '+' is dropped first, so "+7" gives 7. Text that is not a number, or a
            // lone "-", throws NumberFormatException.
            return (if (s.startsWith("+")) s.drop(1) else s).toLong()
        }
    }
}
