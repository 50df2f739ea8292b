/*
 * Reads base addresses from MainConfig once, when the object is first used, and stores them under
 * fixed keys in a shared table. replaceSegment swaps the first match of a placeholder in a URL for
 * a value without doubling slashes where they meet.
 */
package talnolor

import de.talnolor.app.MainConfig
import java.util.Hashtable

object BaseUrlConfig {

	@JvmField
	val baseUrls: Hashtable<String, String> = Hashtable()

	init {
		val config = MainConfig.instance

		// Keys are set only for settings that exist, because a Hashtable accepts no null values.
		config.getString("BASE_QUERY")?.let { baseQuery ->
			var queryHost = baseQuery
			var queryPath = ""
			// the path starts at the first '/' from index 10 on, behind the scheme
			val slashidx = queryHost.indexOf('/', 10)

			// With no slash past the scheme, the whole value becomes the host and the path stays
			// empty.
			if (slashidx != -1) {
				queryPath = queryHost.substring(slashidx)
				queryHost = queryHost.substring(0, slashidx)
			}

			baseUrls["QUERY-HOST"] = queryHost
			baseUrls["QUERY-PATH"] = queryPath
		}

		config.getString("BASE_GISHOST")?.let { baseGis -> baseUrls["GISHOST"] = baseGis }
		config.getString("BASE_HAITI")?.let { baseHaiti -> baseUrls["HAITI"] = baseHaiti }
	}

	@JvmStatic
	fun replaceSegment(url: String, segment: String, value: String): String {
		val idx = url.indexOf(segment)
		if (idx < 0) return url

		var replacementValue = value

		if (value.startsWith('/')) {
			val charBeforeSegment = url.getOrNull(idx - 1)
			if (charBeforeSegment == '/') {
				replacementValue = replacementValue.substring(1) //remove '/' prefix
			}
		}

		if (replacementValue.endsWith('/')) {
			val charAfterSegment = url.getOrNull(idx + segment.length)
			if (charAfterSegment == '/') {
				replacementValue = replacementValue.substring(0, replacementValue.length - 1) //remove '/' suffix
			}
		}

		val urlStart = url.substring(0, idx)
		val urlEnd = url.substring(idx + segment.length)

		// Example: url a/{X}/b, segment {X} and value /v/ lose both slashes of the value, giving
		// a/v/b.
		return urlStart + replacementValue + urlEnd
	}
}
