package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.AndroidEngineConfig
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
    val cacheMode: HttpClientFactory.CacheBehaviour
) : Function1<HttpClientConfig<AndroidEngineConfig>, Unit> {
    override operator fun invoke(httpClientConfig: HttpClientConfig<AndroidEngineConfig>) {
        httpClientConfig.engine(EngineConfigLambda)
        val requestTimeoutMillis = requestTimeoutMillis
        val socketTimeoutMillis = socketTimeoutMillis
        httpClientConfig.expectSuccess = true
        httpClientConfig.install(AuthConfigPlugin)

        httpClientConfig.install(HttpRedirect, ConfigureRedirect)

        httpClientConfig.install(ResponseObserver, ResponseObserverConfigurer)

        // A user agent is set only when an application context is available.
        HttpClientFactory.appContext?.let {
            httpClientConfig.install(UserAgent, UserAgentConfigurator(it))
        }

        httpClientConfig.install(ContentNegotiation, ConfigureContentNegotiation)

        // Request and socket timeouts come from the constructor values captured above.
        httpClientConfig.install(HttpTimeout, ConfigureTimeout(requestTimeoutMillis, socketTimeoutMillis))

        if (loggingEnabled) {
            httpClientConfig.install(HttpLogging, ConfigureLogging)
        }

        if (cacheMode != HttpClientFactory.CacheBehaviour.DISABLED) {
            // Caching needs both an application context and its cache directory. Otherwise no
            // cache is installed, even when caching is requested.
            HttpClientFactory.appContext?.cacheDir?.let { File(it, "haf_http_cache") }?.let {
                httpClientConfig.install(HttpCache, ConfigureCache(it))
                if (cacheMode == HttpClientFactory.CacheBehaviour.MUST_REVALIDATE) {
                    // Applied after the standard defaults, so revalidation is added on top of
                    // them.
                    httpClientConfig.install(ForceRevalidateCachePlugin)
                }
            }
        }
    }
}
