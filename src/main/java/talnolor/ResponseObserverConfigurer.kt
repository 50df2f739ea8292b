package talnolor

import io.ktor.client.plugins.observer.ResponseObserver

object ResponseObserverConfigurer : (ResponseObserver.Config) -> Unit {
    override fun invoke(config: ResponseObserver.Config) {
        // The observer block is created with a null argument.
        config.onResponse(ResponseObserverBlock(null))
    }
}
