/*
 * Groups unrelated helpers behind one class: the instance members satisfy several interfaces with
 * fixed or no-op behaviour, while the companion holds static functions for Json coder casts,
 * undelivered-element errors, HCI tariff conversion, Base64 decoding, search data source choice,
 * map layer copying, header parsing and widget alarms. parseCookieHeader hands values to
 * parseParamValue and stores names through addParameter, all trimming with trimmedSubstring.
 * scheduleWidgetUpdates and cancelWidgetAlarm build the same broadcast PendingIntent, so a later
 * cancel matches an alarm set earlier.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Base64
import de.talnolor.android.TalnolorWidgetProvider
import de.talnolor.app.MainConfig
import de.talnolor.data.MapLayer
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.hci.model.HCIBookingObjGroup
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.toBoundingBox
import java.util.Date
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonDecoder

class SearchFactory : Supplier<MutableMap<Any?, Any?>>, Transformer<SmartLocationCandidate, Set<Any?>>, Sink, Resettable {
	/**
	 * Each call returns a new empty LinkedHashMap, so iteration keeps insertion order.
	 */
	override fun get(): MutableMap<Any?, Any?> {
		return LinkedHashMap()
	}

	/**
	 * A null candidate throws NullPointerException; duplicate preferred stations collapse into one
	 * set element.
	 */
	override fun apply(smartLocationCandidate: SmartLocationCandidate?): Set<Any?> {
		return smartLocationCandidate!!.preferredStations.toSet()
	}

	/**
	 * The Sink and Resettable methods here do nothing, and isEnabled always reports true.
	 */
	override fun clear() {
	}

	override fun setText(`val`: CharSequence?) {
	}

	override fun setEnabled(z: Boolean) {
	}

	override fun isEnabled(): Boolean {
		return true
	}

	override fun refresh() {
	}

	companion object {
		/**
		 * Single shared LoadState named NO_VALUE, exposed as a static field to Java callers.
		 */
		@JvmField
		val NO_VALUE: LoadState = LoadState("NO_VALUE")

		@JvmStatic
		fun <T> getSlot(slots: Array<Any?>, l: Long): T? {
			// Masks l with size - 1 instead of taking a remainder, which equals l mod size when
			// the array length is a power of two: for 8 slots and l = 13, 13 and 7 gives slot 5.
			// The cast is unchecked, so a wrong T fails only where the result is used.
			return slots[(l.toInt()) and (slots.size - 1)] as T
		}

		@JvmStatic
		fun asJsonDecoder(decoder: Decoder): JsonDecoder {
			// Fails with IllegalStateException naming the actual decoder class when the format is
			// not Json; asJsonEncoder does the same for encoders.
			val jsonDecoder = decoder as? JsonDecoder
				?: error("This serializer can be used only with Json format." +
						"Expected Decoder to be JsonDecoder, got ${decoder::class}")
			return jsonDecoder
		}

		@JvmStatic
		fun asJsonEncoder(encoder: Encoder): JsonEncoder {
			val jsonEncoder = encoder as? JsonEncoder
				?: error("This serializer can be used only with Json format." +
						"Expected Encoder to be JsonEncoder, got ${encoder::class}")
			return jsonEncoder
		}

		@JvmStatic
		fun callOnUndeliveredElement(
			onUndeliveredElement: (Any?) -> Unit,
			element: Any?,
			undeliveredException: WrappedException?
		): WrappedException? {
			// If the handler throws, a new WrappedException is returned when none exists yet or
			// the existing one wraps that same throwable. Otherwise the throwable is added as
			// suppressed to the existing exception, which is returned. With no throw, the passed
			// exception comes back unchanged, so callers can thread one value through many
			// elements.
			try {
				onUndeliveredElement(element)
			} catch (cause: Throwable) {
				if (undeliveredException == null || undeliveredException.cause === cause) {
					return WrappedException(cause, "Exception in undelivered element handler for $element")
				} else {
					undeliveredException.addSuppressed(cause)
				}
			}
			return undeliveredException
		}

		@JvmStatic
		fun cancelWidgetAlarm(context: Context) {
			val am: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
			// The intent must match the scheduling one (same component, action and request code 0)
			// for AlarmManager to cancel that alarm; with no AlarmManager nothing happens.
			am?.cancel(PendingIntent.getBroadcast(context, 0, Intent(context, TalnolorWidgetProvider::class.java).apply { action = "widget.extra" }, PendingIntent.FLAG_IMMUTABLE))
		}

		/**
		 * Converts an HCI booking object group, including its nested groups, into a [TariffBookingObjectGroup].
		 */
		@JvmStatic
		fun toBookingGroup(bookingObjectGroup: HCIBookingObjGroup): TariffBookingObjectGroup {
			// Nested groups are converted recursively, depth first, before this group's own items.
			val groups = bookingObjectGroup.bogl.map { toBookingGroup(it) }.toMutableList()
			// Each optional sub-object of an item becomes null in the TariffItem when the HCI item
			// lacks it; the remaining fields are passed through as they are.
			val bookingObjects = bookingObjectGroup.bol.map {
				TariffItem(
					it.fp?.let {
						TariffValidity(it.cc)
					},
					it.prc?.let {
						TariffFarePrice(it.amt, it.cur)
					},
					it.sv?.let {
						TariffFlags(it.vl, it.ds, it.os)
					},
					it.tv?.let {
						TariffTemporalFareValidity(it.bd, it.bt)
					},
					it.ct,
					it.ff,
					it.fs,
					it.lvl,
					it.p,
					it.prd
				)
			}.toMutableList()
			return TariffBookingObjectGroup(
				groups,
				bookingObjects,
				bookingObjectGroup.descr,
				bookingObjectGroup.alt,
				bookingObjectGroup.p
			)
		}

		@JvmStatic
		fun decodeBase64(password: String?): String? {
			// Null input gives null; otherwise the Base64 text is decoded and its bytes read as
			// UTF-8. Malformed Base64 makes Base64.decode throw IllegalArgumentException.
			return password?.let {
				Base64.decode(it, Base64.DEFAULT).toString(Charsets.UTF_8)
			}
		}

		@JvmStatic
		fun createDataSource(application: Application, searchMethod: MainConfig.SearchMethod): SearchRepository {
			// HYBRID wraps both the HCI and the kernel source in one CombinedConnectionDataSource.
			// The when is exhaustive over the enum, so a new search method fails to compile here
			// until it is handled.
			return when (searchMethod) {
				MainConfig.SearchMethod.ONLINE -> SearchRepository(HciConnectionDataSource(application))
				MainConfig.SearchMethod.OFFLINE -> SearchRepository(KernelConnectionDataSource(application))
				MainConfig.SearchMethod.HYBRID -> {
					val hciDataSource = HciConnectionDataSource(application)
					val kernelDataSource = KernelConnectionDataSource(application)
					SearchRepository(CombinedConnectionDataSource(hciDataSource, kernelDataSource))
				}
			}
		}

		@JvmStatic
		fun applyMapLayer(layer: BaseHaitiLayer, mapLayer: MapLayer) {
			layer.id
			layer.minZoomlevel = mapLayer.minZoomLevel
			layer.maxZoomlevel = mapLayer.maxZoomLevel
			layer.hosts = mapLayer.hosts
			// A null url keeps the layer's current url, whereas retinaUrl is always cleared and
			// absent bounding boxes set the layer's boxes to null.
			mapLayer.url?.let {
				layer.url = it
			}
			layer.retinaUrl = null
			layer.boundingBox = mapLayer.initialBoundingBox?.toBoundingBox()
			layer.boundingBoxMax = mapLayer.maxBoundingBox?.toBoundingBox()
			layer.notice = mapLayer.notice
			layer.alpha = mapLayer.alpha
		}

		/**
		 * Splits a header value into ','-separated items, each with optional ';'-separated name=value parameters.
		 */
		@JvmStatic
		fun parseCookieHeader(cookieHeader: String?): List<HeaderValue> {
			// Null and empty input both give an empty list; the lazy lists avoid allocating when
			// no item or parameter is found.
			if (cookieHeader == null) return listOf()

			val result = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValue>() }
			var startElement = 0

			// Example: for text/html; q=0.8, b the scan meets ';' at 9, so the item name is
			// text/html. The parameter name q runs to '=' at 12, and parseParamValue returns 0.8,
			// resuming at the ',' at 16, which closes the item. Then b becomes a second item with
			// no parameters. A trailing ',' adds no empty item, but a leading one adds an item
			// with an empty name.
			while (startElement <= cookieHeader.lastIndex) { // for each element separated by ','
				val cookieParams = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValueParam>() }
				var endName: Int? = null // position of the first ';' of the element
				var endElement = startElement
				loop@ while (true) { // for one element loop
					if (endElement > cookieHeader.lastIndex) {
						// End of text closes the last item; its name stops at the first ';' if one
						// was seen.
						result.value.add(HeaderValue(trimmedSubstring(startElement, endName ?: endElement, cookieHeader), if (cookieParams.isInitialized()) cookieParams.value else listOf()))
						break@loop
					}
					when (cookieHeader[endElement]) {
						',' -> {
							result.value.add(HeaderValue(trimmedSubstring(startElement, endName ?: endElement, cookieHeader), if (cookieParams.isInitialized()) cookieParams.value else listOf()))
							endElement++
							break@loop
						}
						';' -> {
							// Only the first ';' fixes where the item name ends; later ones just
							// start new parameters.
							if (endName == null) endName = endElement
							endElement++
							var endParam = endElement
							while (true) { // find end of param name
								if (endParam > cookieHeader.lastIndex) {
									cookieParams.addParameter(cookieHeader, endElement, endParam, "")
									break
								}
								val extChar = cookieHeader[endParam]
								if (extChar == '=') {
									val parsed = parseParamValue(cookieHeader, endParam + 1)
									cookieParams.addParameter(cookieHeader, endElement, endParam, parsed.second)
									// Scanning resumes at the ';' or ',' that ended the value, or
									// just after a closing quote, so the outer loop handles what
									// follows.
									endElement = parsed.first
									continue@loop
								}
								// The separator stays in place so the outer loop sees it again: a
								// ';' starts the next parameter and a ',' ends the item.
								if (extChar == ';' || extChar == ',') { // param without value
									cookieParams.addParameter(cookieHeader, endElement, endParam, "")
									break
								}
								endParam++
							}
							endElement = endParam
						}
						else -> endElement++
					}
				}
				startElement = endElement
			}

			return if (result.isInitialized()) result.value else listOf()
		}

		@JvmStatic
		fun trimmedSubstring(startIndex: Int, endIndex: Int, text: String) = text.substring(startIndex, endIndex).trim()

		/**
		 * @param value header value
		 * @param startIndex index of the param value start
		 * @return pair of the position after the param value and the param value
		 */
		private fun parseParamValue(value: String, startIndex: Int): Pair<Int, String> {
			// A '=' at the very end of the text gives an empty value and leaves the position
			// unchanged.
			if (value.length == startIndex) return Pair(startIndex, "")
			if (value[startIndex] != '"') {
				// param value until ';' or ','
				var endVal = startIndex
				while (endVal <= value.lastIndex) {
					if (value[endVal] == ';' || value[endVal] == ',') return Pair(endVal, trimmedSubstring(startIndex, endVal, value))
					endVal++
				}
				return Pair(endVal, trimmedSubstring(startIndex, endVal, value))
			}
			// param value is quoted
			var position = startIndex + 1
			val valBuilder = StringBuilder()
			while (position <= value.lastIndex) {
				val curChar = value[position]
				if (curChar == '"') {
					// the value ends here if only spaces follow up to ';' or the end
					val endVal = position + 1
					var endLastWs = endVal
					while (endLastWs < value.length && value[endLastWs] == ' ') endLastWs++
					if (endLastWs == value.length || value[endLastWs] == ';') return Pair(endVal, valBuilder.toString())
				}
				// A backslash copies the next character literally and skips both, but only while
				// at least three characters follow it; nearer the end the backslash is kept as an
				// ordinary character.
				if (curChar == '\\' && position < value.lastIndex - 2) { // escaped character
					valBuilder.append(value[position + 1])
					position += 2
					continue
				}
				valBuilder.append(curChar)
				position++
			}
			// not completed quoted value
			return Pair(position, "\"" + valBuilder.toString())
		}

		@JvmStatic
		fun Lazy<ArrayList<HeaderValueParam>>.addParameter(valEl: String, startParam: Int, endParam: Int, value: String) {
			// Names that trim to empty, as between the two semicolons of a;;b, are dropped rather
			// than stored.
			val param = trimmedSubstring(startParam, endParam, valEl)
			if (param.isNotEmpty()) {
				this.value.add(HeaderValueParam(param, value))
			}
		}

		@JvmStatic
		fun scheduleWidgetUpdates(context: Context) {
			// An alarm is kept only when some widget has stored request data that
			// RequestParams.parse accepts and both the active and screen preferences are true,
			// each defaulting to true.
			val sharedPref = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)

			val ids = TalnolorWidgetProvider.getAllWidgetIds(context)

			var hasWidgetData = false
			if (ids.isNotEmpty()) {
				val persistentStore: KeyValueStore = LocationConverter.openPrefsStorage("widgetdata")
				hasWidgetData = ids.any { RequestParams.parse(persistentStore.getString(it.toString())) != null }
			}

			val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
			if (hasWidgetData && sharedPref.getBoolean("active", true) && sharedPref.getBoolean("screen", true)) {
				// Clearing the old alarm first leaves at most one pending widget broadcast.
				cancelWidgetAlarm(context)
				// The default time is now plus five minutes (INTERVAL_HOUR / 12), floored to a
				// whole minute: 10:02:30 gives 10:07:00. A stored nextsearch value, when present,
				// replaces it.
				val standardnext = (System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR / 12) / 60000L * 60000L
				val next = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).getLong("nextsearch", if (standardnext < System.currentTimeMillis()) standardnext + 60000L else standardnext)
				// RTC fires on wall-clock time without waking the device.
				am.set(AlarmManager.RTC, next, PendingIntent.getBroadcast(context, 0, Intent(context, TalnolorWidgetProvider::class.java).apply { action = "widget.extra" }, PendingIntent.FLAG_IMMUTABLE))
				val standard = (System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR / 12) / 60000L * 60000L
				val nextnext = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).getLong("nextsearch", if (standard < System.currentTimeMillis()) standard + 60000L else standard)
				val nextcaldnext = Date(nextnext)
				nextcaldnext.toString()
			}
			// The active preference alone, or a lack of widget data, cancels any alarm whatever
			// the branch above did.
			val screenOn = sharedPref.getBoolean("active", true)
			if (!screenOn || !hasWidgetData) cancelWidgetAlarm(context)

		}
	}
}
