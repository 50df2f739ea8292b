/*
 * Defines two ktor client plugins. AuthConfigPlugin reads BASE_AUTH_URL when installed; if the
 * value is present and non-empty, it Base64-encodes "user:password" and registers an
 * AuthHeaderInterceptor for that URL, otherwise it adds nothing. ForceRevalidateCachePlugin
 * registers a ForceRevalidateInterceptor on requests.
 */
package talnolor

import android.util.Base64
import de.talnolor.app.MainConfig
import de.talnolor.utils.ConfigVariation
import io.ktor.client.plugins.api.createClientPlugin

val AuthConfigPlugin = createClientPlugin("AuthConfigPlugin") {
    val mainConfig = MainConfig.instance
    val authUrl = mainConfig.getString("BASE_AUTH_URL")
        ?.takeIf(String::isNotEmpty)
    if (authUrl != null) {
        val credentials = "${ConfigVariation.output(mainConfig.getString("BASE_AUTH_USER"))}:${ConfigVariation.output(mainConfig.getString("BASE_AUTH_PW"))}"
            .toByteArray()
        // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
        val basicAuth = Base64.encodeToString(credentials, Base64.NO_WRAP)

        val interceptor = AuthHeaderInterceptor(authUrl, basicAuth)
        onRequest(interceptor)
    }
}
val ForceRevalidateCachePlugin = createClientPlugin("ForceRevalidateCachePlugin") {
    onRequest(ForceRevalidateInterceptor())
}
