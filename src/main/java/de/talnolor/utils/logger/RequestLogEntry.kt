/*
 * Describes one logged request plus its response, whose body and headers are var so they can be
 * filled in after the request is recorded.
 */
package de.talnolor.utils.logger

data class RequestLogEntry(
    val id: String,
    val time: String,
    val requestBody: String?,
    val httpMethod: String,
    val requestHeaders: Map<String, String?>?,
    var response: ByteArray? = null,
    var responseHeaders: Map<String, String?>? = null,
    val url: String
) {
    /**
     * @suppress
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        // The class check makes subclasses unequal; time is left out here and in hashCode, so two
        // entries differing only in time compare equal.
        javaClass != other?.javaClass -> false
        else -> other is RequestLogEntry &&
                id == other.id &&
                url == other.url &&
                requestBody == other.requestBody &&
                httpMethod == other.httpMethod &&
                requestHeaders == other.requestHeaders &&
                response.contentEquals(other.response) &&
                responseHeaders == other.responseHeaders
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (requestBody?.hashCode() ?: 0)
        result = 31 * result + httpMethod.hashCode()
        result = 31 * result + (requestHeaders?.hashCode() ?: 0)
        // contentHashCode hashes the bytes, matching contentEquals above, since an array's own
        // hashCode is per instance.
        result = 31 * result + (response?.contentHashCode() ?: 0)
        result = 31 * result + (responseHeaders?.hashCode() ?: 0)
        return result
    }
}
