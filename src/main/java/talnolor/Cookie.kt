package talnolor


import io.ktor.http.CookieEncoding
import io.ktor.util.date.GMTDate
/**
 * Data object representing HTTP Cookie
 */
public data class Cookie(
    val name: String,
    val value: String,
    val encoding: CookieEncoding,
    val maxAge: Int,
    val expires: GMTDate?,
    val domain: String?,
    val path: String?,
    val secure: Boolean,
    val httpOnly: Boolean,
    val extensions: Map<String, String>
)
