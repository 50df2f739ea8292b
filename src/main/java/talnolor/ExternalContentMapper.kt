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
     * to come from the cache, with connection groups when the group mode uses them and groups are configured.
     */
    @JvmStatic
    fun createResultScreen(requestParams: ConnectionRequest, fromCache: Boolean): BaseFragment =
        ConnectionOverviewFragment().apply {
            arguments = ConnectionOverviewFragment.OverviewArguments.createArguments(
                requestParams, fromCache, false, null, false,
                MainConfig.instance.getConnectionGroupMode() != 1 && OnlineAppConfiguration.getConnectionGroupConfigurations().groups.isNotEmpty()
            )
        }

    /**
     * A live data that holds [mapper] applied to each value of [source], recomputed whenever the
     * source changes (as long as it is observed).
     */
    @JvmStatic
    fun <X, Y> map(
        source: androidx.lifecycle.LiveData<X>,
        mapper: androidx.arch.core.util.Function<in X, out Y>
    ): androidx.lifecycle.MediatorLiveData<Y> {
        val result = androidx.lifecycle.MediatorLiveData<Y>()
        result.addSource(source) { value -> result.value = mapper.apply(value) }
        return result
    }

    /**
     * The external content of a location as the server gave it: contents whose type names no known
     * [TariffType] keep their text with no type; the icon is the resource name of the common icon it refers to.
     */
    @JvmStatic
    fun toExternalContent(extCont: de.talnolor.hci.model.HCIExternalContent, common: de.talnolor.hci.model.HCICommon?): ExternalContentObject {
        fun contentOf(content: de.talnolor.hci.model.HCIContent?): ContentObject? = content?.let {
            ContentObject(TariffType.values().firstOrNull { type -> type.name == it.type }, it.content)
        }
        val icoX = extCont.icoX
        val icons = common?.icoL
        val iconName = if (icoX != null && icons != null && icoX >= 0 && icoX < icons.size) icons[icoX]?.res else null
        return ExternalContentObject(
            content = contentOf(extCont.content),
            contentAlt = extCont.contentAlt.orEmpty().map { contentOf(it) },
            text = extCont.text,
            textS = extCont.textS,
            iconName = iconName,
            provider = extCont.provider,
            providerName = extCont.providerName
        )
    }
}
