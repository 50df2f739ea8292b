package talnolor

import de.talnolor.utils.logger.RequestLogger

/** Sends the logged requests to the process-wide request log. */
object ConfigureLogging : (HttpLoggingConfig) -> Unit {
    override fun invoke(config: HttpLoggingConfig) {
        config.logger = RequestLogger.getInstance()
    }
}
