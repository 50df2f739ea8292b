/*
 * Returns the path of the parsed URL, or "" when it has no segments.
 */
package talnolor

class UrlPathSupplier(val source: ParsedUrl) : () -> String {
    override fun invoke() = when {
        source.segments.isEmpty() -> ""
        else -> {
            // the path starts after "<scheme>://"
            val segmentStart = source.url.indexOf('/', startIndex = source.protocol.scheme.length + 3)

            when {
                segmentStart == -1 -> ""
                else -> when (val sub = source.url.indexOfAny(charArrayOf('?', '#'), startIndex = segmentStart)) {
                    -1 -> source.url.substring(segmentStart)
                    else -> source.url.substring(segmentStart, sub)
                }
            }
        }
    }
}
