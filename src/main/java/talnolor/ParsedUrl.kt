/*
 * Holds an already split URL together with its original string. The host, raw query, query
 * parameter map and fragment are derived lazily from that string, not from the stored parts. Each
 * derived value is computed by a small inner function class on first access and then cached;
 * queryParameters builds on encodedQuery. Equality, hash code and toString use only urlString.
 */
package talnolor

import java.net.URLDecoder

class ParsedUrl(
    /**
     * The protocol.
     */
    val protocol: UrlProtocol,
    /**
     * The host.
     */
    val host: String,
    /**
     * The port as Int value.
     */
    val port: Int,
    /**
     * The parts/segments of the path part.
     */
    val pathSegments: List<String>,
    /**
     * The query parameters.
     */
    val parameters: AttributeRegistry,
    /**
     * The fragment.
     */
    fragment: String,
    /**
     * If available, the username part.
     */
    val username: String?,
    /**
     * If available, the password part.
     */
    val password: String?,
    val secure: Boolean,
    /**
     * The URL as string.
     */
    val urlString: String
) {
    init {
        // Accepts 0 to 65535. A port of 0 means unset, and actualPort then falls back to the
        // protocol's default port.
        require(port in 0..65535 || port == 0) { "port must be between 0 and 65535, or 0 if not set" }
    }

    /**
     * Parsed from urlString rather than taken from the host property, and URL-decoded, so it can
     * differ from host.
     */
    val parsedHost: String by lazy(UrlHostSupplier())

    val encodedQuery: String by lazy(UrlQueryExtractor())

    init {
        // Created for the path segments, but never read.
        lazy(UrlPathSupplier())
    }

    /**
     * Built from encodedQuery, so the first access also computes and caches that value.
     */
    val queryParameters: Map<String, List<String>> by lazy(UsernameGetter())

    val decodedFragment: String by lazy(UrlFragmentLambda())

    val encodedFragment: String by lazy(UrlEncodedFragmentSupplier())

    /**
     * The port as Int value or the defaultPort of [protocol] if no port is set.
     */
    val actualPort: Int
        get() = if (port == 0) protocol.defaultPort else port

    /**
     * Two URLs are equal if they are of the same class and have the same [urlString].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ParsedUrl
        return urlString == other.urlString
    }

    /**
     * Returns a hash code value for the object.
     */
    override fun hashCode(): Int = urlString.hashCode()

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = urlString

    internal inner class UrlEncodedFragmentSupplier : () -> String {
        override fun invoke(): String {
            val index = urlString.indexOf('#')
            // Returns the raw text after the first '#', e.g. "x#b%20c" gives "b%20c". A trailing
            // '#' gives an empty string.
            return if (index == -1) "" else urlString.substring(Math.min(index + 1, urlString.length))
        }
    }

    internal inner class UrlFragmentLambda : () -> String {
        override fun invoke(): String {
            val index = urlString.indexOf('#')
            // Same slice as encodedFragment, but decoded as UTF-8, so "x#a+b%21" gives "a b!".
            return if (index == -1) "" else URLDecoder.decode(
                urlString.substring(Math.min(index + 1, urlString.length)),
                "UTF-8"
            )
        }
    }

    internal inner class UrlHostSupplier : () -> String {
        override fun invoke(): String {
            val schemeEnd = urlString.indexOf("://")
            val authorityStart = if (schemeEnd == -1) 0 else schemeEnd + "://".length
            // The authority ends at the first '/', '?' or '#' after the scheme, or at the end of
            // the string.
            val authorityEnd = urlString.indexOfAny(charArrayOf('/', '?', '#'), authorityStart)
                .let { if (it == -1) urlString.length else it }
            val index = urlString.lastIndexOf('@', authorityEnd - 1)
            // Skips user info up to the last '@' inside the authority. A -1 from lastIndexOf also
            // falls below authorityStart, so no '@' means no skip.
            val stripStartIndex = if (index < authorityStart) authorityStart else index + 1

            val end = urlString.indexOf(':', stripStartIndex)
                .let { if (it == -1 || it > authorityEnd) authorityEnd else it }
            return URLDecoder.decode(urlString.substring(stripStartIndex, end), "UTF-8")
        }
    }

    internal inner class UrlPathSupplier : () -> List<String> {
        override fun invoke(): List<String> {
            val schemeEnd = urlString.indexOf("://")
            val authorityStart = if (schemeEnd == -1) 0 else schemeEnd + "://".length
            val start = urlString.indexOfAny(charArrayOf('/', '?', '#'), authorityStart)
            // If the authority is followed by '?', '#' or nothing, there is no path.
            if (start == -1 || urlString[start] != '/') return emptyList()
            val end = urlString.indexOfAny(charArrayOf('?', '#'), start)
                .let { if (it == -1) urlString.length else it }
            // Empty segments from leading, trailing or doubled slashes are dropped, so "/a//b/"
            // yields [a, b].
            return urlString.substring(start, end).split("/").filter(String::isNotEmpty)
                .map { URLDecoder.decode(it, "UTF-8") }
        }
    }

    internal inner class UrlQueryExtractor : () -> String {
        override fun invoke(): String {
            val splitIndex = urlString.indexOf('?')
            if (splitIndex == -1) return ""
            val doubleIndex = urlString.indexOf('#')
            val endIndex = if (doubleIndex == -1) urlString.length else doubleIndex
            // Returns the undecoded text between the first '?' and the first '#'. For "x#f?q",
            // splitIndex is 3 and endIndex is 1, so min gives substring(1, 1), which is empty.
            return urlString.substring(Math.min(splitIndex + 1, endIndex), endIndex)
        }
    }

    internal inner class UsernameGetter : () -> Map<String, List<String>> {
        override fun invoke(): Map<String, List<String>> {
            val result = mutableMapOf<String, MutableList<String>>()

            // Each pair is URL-decoded before being split at its first '='. A key without '=' maps
            // to an empty value, and repeated keys collect their values in order; e.g. "a=1&a=2&b"
            // gives {a=[1, 2], b=[""]}.
            for (parameter in encodedQuery.split('&').filter(String::isNotEmpty).map { URLDecoder.decode(it, "UTF-8") }) {
                val components = parameter.split('=', limit = 2)
                when (components.size) {
                    1, 2 -> result.getOrPut(components[0]) { mutableListOf() }.add(
                        components.getOrElse(1) { _ -> "" }
                    )
                    else -> throw IllegalStateException("Should never happen!")
                }
            }

            return result
        }
    }
}
