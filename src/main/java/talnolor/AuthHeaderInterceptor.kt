package talnolor

import io.ktor.client.plugins.api.createClientPlugin

/**
 * Configuration of [AuthConfigPlugin]: the [credentials] (BasicAuth) applied to HTTP requests made to [baseUrl].
 */
internal class AuthHeaderPlugin {
    var baseUrl: String = ""
    var credentials: String = ""
}

/**
 * Adds a Basic authorization header to every request whose URL starts with the configured base URL.
 */
internal val AuthConfigPlugin = createClientPlugin("AuthHeaderInterceptor", ::AuthHeaderPlugin) {
    // Settings are read once when the plugin is installed, so later config changes are not seen.
    val url = pluginConfig.baseUrl
    val credentials = pluginConfig.credentials
    onRequest { request, _ ->
        if (request.url.buildString().startsWith(url)) {
            request.headers.append("Authorization", "Basic $credentials")
        }
    }
}
