/*
 * Represents a URL scheme as a lowercase name plus a default port, compared by value on both
 * fields. The companion holds shared instances and a name-keyed map of five protocols, which the
 * nested lookup checks after lowercasing the input.
 */
package talnolor

class UrlProtocol(@JvmField val name: String, @JvmField val defaultPort: Int) {

    init {
        // Any uppercase character fails construction with IllegalArgumentException; for example,
        // "HTTP" is rejected.
        require(name.all { Character.toLowerCase(it) == it }) { "All characters should be lower case" }
    }

    companion object {
        @JvmField
        val HTTP = UrlProtocol("http", 80)

        @JvmField
        val WS = UrlProtocol("ws", 80)

        @JvmField
        val WSS = UrlProtocol("wss", 443)

        @JvmField
        val BY_NAME = listOf(
            HTTP, UrlProtocol("https", 443), WS, WSS,
            UrlProtocol("socks", 1080)
        ).associateBy { it.name }
    }

    override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"

    override fun equals(other: Any?): Boolean = this === other ||
            other is UrlProtocol && name == other.name && defaultPort == other.defaultPort

    /**
     * The hash combines the same two fields that equals compares, so equal protocols always hash
     * the same.
     */
    override fun hashCode(): Int = name.hashCode() * 31 + defaultPort.hashCode()

    object UrlProtocolLookup {
        // known protocols are shared, unknown ones get port 0
        @JvmStatic
        fun fromName(name: String): UrlProtocol {
            val normalized = TextHelpers.lowercase(name)
            return BY_NAME[normalized] ?: UrlProtocol(normalized, 0)
        }
    }
}
