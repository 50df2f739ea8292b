/*
 * Value type for a protocol name with major and minor numbers, compared on all three fields and
 * printed as name/major.minor, for example HTTP/1.1.
 */
package talnolor

class ProtocolVersion(val name: String, val major: Int, val minor: Int) {
    override fun hashCode(): Int {
        var result = name.hashCode()
        // Mixes the same three fields that equals compares, so equal versions always hash equally.
        result = 31 * result + major
        result = 31 * result + minor
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProtocolVersion) return false
        if (name != other.name) return false
        if (major != other.major) return false
        if (minor != other.minor) return false
        return true
    }

    override fun toString(): String {
        return "$name/$major.$minor"
    }

    companion object {
        val HTTP_2_0 = ProtocolVersion("HTTP", 2, 0)
        val HTTP_1_1 = ProtocolVersion("HTTP", 1, 1)
        val HTTP_1_0 = ProtocolVersion("HTTP", 1, 0)
        val SPDY_3 = ProtocolVersion("SPDY", 3, 0)
        val QUIC = ProtocolVersion("QUIC", 1, 0)
    }
}
