/*
 * Hands the HTTP cache a file-backed store.
 */
package talnolor

import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.FileStorage
import java.io.File

/** Keeps cacheable responses in files under [directory]. */
class ConfigureCache(private val directory: File) : (HttpCache.Config) -> Unit {
    override fun invoke(config: HttpCache.Config) {
        // Only the public storage is set here.
        config.publicStorage(FileStorage(directory))
    }
}
