package talnolor

import io.ktor.client.plugins.HttpTimeout

/** Sets the request and socket timeouts; 0 (or less) leaves that timeout off. */
class ConfigureTimeout(private val requestTimeoutMillis: Long, private val socketTimeoutMillis: Long) :
    (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        config.requestTimeoutMillis = requestTimeoutMillis.takeIf { it > 0 }
        config.socketTimeoutMillis = socketTimeoutMillis.takeIf { it > 0 }
    }
}
