/*
 * Sets the Android engine's request configuration from the app context, and does nothing while
 * that context is null.
 */
package talnolor

import io.ktor.client.engine.android.AndroidEngineConfig

object EngineConfigLambda: Function1<AndroidEngineConfig, Unit> {
    override fun invoke(appConfig: AndroidEngineConfig) {
        HttpClientFactory.appContext?.let {
            appConfig.requestConfig = ConnectionContextSetup(it)
        }
    }
}
