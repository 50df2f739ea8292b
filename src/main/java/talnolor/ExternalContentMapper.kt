package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Helpers called as `ExternalContentMapper.x(...)`; here the settings of the map tile file cache.
 */
object ExternalContentMapper {
    @Volatile
    private var tileCacheDir: File? = null

    /**
     * The folder the map tiles are cached in ("tiles" in the app's cache directory). It is always
     * the same instance, so callers may synchronize on it.
     */
    @JvmStatic
    fun getTileCacheDir(context: Context): File {
        tileCacheDir?.let { return it }
        synchronized(this) {
            val dir = tileCacheDir ?: File(context.applicationContext.cacheDir, "tiles").also { tileCacheDir = it }
            dir.mkdirs()
            return dir
        }
    }

    /** Cached tiles older than TILES_MAX_FILE_AGE_DAYS (7 unless configured) are loaded again. */
    @JvmStatic
    fun getTileCacheConfig(): TileCacheConfig =
        TileCacheConfig(TimeUnit.DAYS.toMillis(MainConfig.instance.getLong("TILES_MAX_FILE_AGE_DAYS", 7L)))

    /**
     * The result screen of a connection request: the connection overview, offline when the result is
     * to come from the cache, with connection groups when groups are configured.
     */
    @JvmStatic
    fun createResultScreen(requestParams: ConnectionRequest, fromCache: Boolean): BaseFragment =
        ConnectionOverviewFragment().apply {
            arguments = ConnectionOverviewFragment.OverviewArguments.createArguments(
                requestParams, fromCache, false, null, false,
                OnlineAppConfiguration.getConnectionGroupConfigurations().groups.isNotEmpty()
            )
        }
}
