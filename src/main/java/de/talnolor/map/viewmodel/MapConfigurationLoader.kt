/*
 * Supplies the map configuration for the model's config key from a shared cache. On a cache miss
 * it builds the configuration from the application context, the cache's persistence version code
 * and the loaded common configs.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import de.talnolor.maps.data.MapConfiguration
import talnolor.ConfigurationCache
import talnolor.ConfiguredMapConfiguration
import kotlinx.coroutines.CoroutineScope

// Returns the cached map configuration for the view model's key, creating it on first use
internal class MapConfigurationLoader(private val model: MapViewModel) :
    suspend (CoroutineScope) -> MapConfiguration {
    override suspend fun invoke(scope: CoroutineScope): MapConfiguration {
        val context = model.getApplication<Application>().applicationContext
        val configKey = model.configKey
        val cache = ConfigurationCache.cache
        // A second call with the same key skips construction and both common config loads.
        return cache.getOrPut(configKey) {
            ConfiguredMapConfiguration(
                context,
                configKey,
                ConfigurationCache.persistenceVersionCode,
                ConfigurationCache.loadCommonConfig(context),
                ConfigurationCache.loadCommonConfigs(context)
            )
        }
    }
}
