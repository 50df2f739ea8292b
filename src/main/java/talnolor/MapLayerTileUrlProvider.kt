/*
 * Serves tile URLs for one MapLayer. getTileUrl fills the layer's URL template with the tile
 * coordinates through AppFeatures.urlWithTileCoords. It returns null when the layer has no URL, is
 * switched off through setEnabled, or the zoom lies outside the layer's range.
 */
package talnolor

import android.widget.RelativeLayout
import de.talnolor.data.MapLayer
import de.talnolor.maps.TileUrlProvider
import java.net.URL

/**
 * The tiles of a map layer from the server's map configuration ([MapLayer]): its URL template within
 * its zoom range, with its alpha (a percentage, 100 when unset).
 */
class MapLayerTileUrlProvider(val layer: MapLayer) : TileUrlProvider {
    private var enabled = true

    override fun getTileUrl(x: Int, y: Int, zoomlevel: Int): URL? {
        val url = layer.url ?: return null
        // Both zoom bounds are inclusive; with neither level set, 0 to 21 pass and 22 returns
        // null.
        if (!enabled || zoomlevel < getMinZoomlevel() || zoomlevel > getMaxZoomlevel()) return null
        return try {
            URL(AppFeatures.urlWithTileCoords(x, y, zoomlevel, url))
        } catch (e: Exception) {
            // A template that yields no valid URL gives null, so the tile is skipped instead of
            // throwing.
            null
        }
    }

    override fun setEnabled(active: Boolean) {
        enabled = active
    }

    override fun getMinZoomlevel(): Int = layer.minZoomLevel ?: 0

    override fun getMaxZoomlevel(): Int = layer.maxZoomLevel ?: 21

    override fun getTileWidth(): Int = 256

    override fun getTileHeight(): Int = 256

    override fun provideAdditionalContent(container: RelativeLayout) {}

    override fun removeAdditionalContent(container: RelativeLayout) {}

    override fun getTileBaseUrl(): String? = layer.url

    /**
     * Alpha 50 gives 0.5, an unset alpha gives 1.0, and 150 gives 1.5, clamped to 1.0.
     */
    override fun getAlpha(): Float = ((layer.alpha?.toFloat() ?: 100f) / 100f).coerceIn(0f, 1f)

    override fun getZIndex(): Float = 1000f

    override fun getID(): String = layer.id

    override fun isOnlyOnline(): Boolean = true

    override fun getOfflineUrl(): String? = null
}
