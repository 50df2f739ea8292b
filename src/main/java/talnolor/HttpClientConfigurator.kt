package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.observer.ResponseObserver
import java.io.File

/**
 * This serves as a preconfigured HTTP client configuration.
 *
 * It sets up redirects, a user agent, content negotiation, timeouts, optional logging and caching
 * based on the provided parameters.
 *
 * @param loggingEnabled Whether the logging plugin is installed.
 * @param cacheMode The caching mode to be used.
 */
class HttpClientConfigurator(
    val requestTimeoutMillis: Long,
    val socketTimeoutMillis: Long,
    val loggingEnabled: Boolean,
    val cacheMode: HttpClientFactory.CacheMode
) : Function1<HttpClientConfig<*>, Unit> {
    override operator fun invoke(httpClientConfig: HttpClientConfig<*>) {
        httpClientConfig.engine(ConfigureEngine.INSTANCE)
        val requestTimeoutMillis = requestTimeoutMillis
        val socketTimeoutMillis = socketTimeoutMillis
        httpClientConfig.g = true
        HttpClientConfig.c(httpClientConfig, RequestDefaults.STANDARD)

        httpClientConfig.install(HttpRedirect, ConfigureRedirect.INSTANCE)

        httpClientConfig.install(ResponseObserver, ConfigureResponseObserver.INSTANCE)

        // A user agent is set only when an application context is available.
        HttpClientFactory.appContext?.let {
            httpClientConfig.install(UserAgent, ConfigureUserAgent(it))
        }

        httpClientConfig.install(ContentNegotiation, ConfigureContentNegotiation.INSTANCE)

        // Request and socket timeouts come from the constructor values captured above.
        httpClientConfig.install(HttpTimeout, ConfigureTimeout(requestTimeoutMillis, socketTimeoutMillis))

        if (loggingEnabled) {
            httpClientConfig.install(HttpLogging, ConfigureLogging.INSTANCE)
        }

        if (cacheMode != HttpClientFactory.CacheMode.DISABLED) {
            // Caching needs both an application context and its cache directory. Otherwise no
            // cache is installed, even when caching is requested.
            HttpClientFactory.appContext?.cacheDir?.let { File(it, "haf_http_cache") }?.let {
                httpClientConfig.install(HttpCache, ConfigureCache(it))
                if (cacheMode == HttpClientFactory.CacheMode.MUST_REVALIDATE) {
                    // Applied after the standard defaults, so revalidation is added on top of
                    // them.
                    HttpClientConfig.c(httpClientConfig, RequestDefaults.MUST_REVALIDATE)
                }
            }
        }
    }
}
