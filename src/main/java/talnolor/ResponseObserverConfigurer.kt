/*
 * A Ktor ResponseObserver configuration function that registers a ResponseObserverBlock as the
 * response handler.
 */
package talnolor

import io.ktor.client.plugins.observer.ResponseObserver

object ResponseObserverConfigurer : (ResponseObserver.Config) -> Unit {
    override fun invoke(config: ResponseObserver.Config) {
        config.onResponse(ResponseObserverBlock())
    }
}
