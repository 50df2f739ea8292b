package talnolor

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * One journey filter of a push subscription (type, mode, value, meta and location index of the
 * server's journey filter). [toString] gives a form without commas, so a list of entries can be
 * stored comma-separated; [fromString] reads it back.
 */
class JourneyFilterEntry {
    var type: String? = null
    var mode: String? = null
    var value: String? = null
    var meta: String? = null
    var locIdx: Int? = null

    override fun toString(): String =
        listOf(type, mode, value, meta, locIdx?.toString()).joinToString(SEPARATOR) { encode(it) }

    companion object {
        private const val SEPARATOR = ";"

        /** Reads an entry written by [toString]; missing fields stay null. */
        @JvmStatic
        fun fromString(text: String): JourneyFilterEntry {
            val parts = text.split(SEPARATOR)
            return JourneyFilterEntry().apply {
                type = decode(parts.getOrNull(0))
                mode = decode(parts.getOrNull(1))
                value = decode(parts.getOrNull(2))
                meta = decode(parts.getOrNull(3))
                locIdx = decode(parts.getOrNull(4))?.toInt()
            }
        }

        // null is written as an empty field and an empty field read back as null
        private fun encode(field: String?): String = if (field == null) "" else URLEncoder.encode(field, "UTF-8")

        private fun decode(field: String?): String? =
            if (field.isNullOrEmpty()) null else URLDecoder.decode(field, "UTF-8")
    }
}
