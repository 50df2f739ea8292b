package talnolor

import io.ktor.client.plugins.HttpRedirect

/** Redirects are followed for every request method, so the POST requests to the journey planner follow them too. */
object ConfigureRedirect : (HttpRedirect.Config) -> Unit {
    override fun invoke(config: HttpRedirect.Config) {
        config.checkHttpMethod = false
    }
}
