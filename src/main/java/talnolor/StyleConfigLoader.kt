package talnolor

import android.widget.RelativeLayout
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URL

/**
 * A map layer whose style is loaded from the server ([baseUrl]): the answer gives the [style], the
 * layer definition [ld] and the tile URL; once complete, the layer's [State] is shown on [map]
 * unless [hidden], and [mapController] moves the map to [bounds]. The listener of [listenerRef] hears
 * whether the layer is shown.
 */
class StyleConfigLoader(
    val baseUrl: String?,
    val map: MapComponent,
    val mapController: MapViewModel,
) {
    /** Told whether the layer is shown after a change. */
    fun interface Listener {
        fun onLayerChanged(visible: Boolean)
    }

    var style: String? = null
    var ld: String? = null

    /** The URL template of the tiles ({x}, {y}, {z}), from the answer. */
    var tileUrl: String? = null

    /** The point the map moves to when the layer is shown, from the answer. */
    var bounds: GeoPoint? = null

    var hidden = false
    var loading = false
    var listenerRef: WeakReference<Listener>? = null

    /** The layer as it is shown on the map now. */
    var state: State = State()

    /** Takes the tile URL and the position of the layer from the server's answer. */
    fun parse(json: JSONObject) {
        tileUrl = json.optString("url", null)
        val lat = json.optDouble("lat", Double.NaN)
        val lon = json.optDouble("lon", Double.NaN)
        bounds = if (!lat.isNaN() && !lon.isNaN()) GeoPoint(lat, lon) else null
    }

    /** Whether the answer gave everything the layer needs. */
    fun isComplete(): Boolean = style != null && ld != null && tileUrl != null

    /** The tiles of the layer with the style and definition loaded when it was made. */
    inner class State : TileUrlProvider {
        private val template = tileUrl
        private val layerStyle = style
        private val layerDefinition = ld
        private var enabled = true

        override fun getTileUrl(x: Int, y: Int, zoomlevel: Int): URL? {
            val t = template ?: return null
            if (!enabled) return null
            return URL(t.replace("{x}", x.toString()).replace("{y}", y.toString()).replace("{z}", zoomlevel.toString())
                .replace("{layer}", layerStyle.orEmpty()).replace("{ld}", layerDefinition.orEmpty()))
        }

        override fun setEnabled(active: Boolean) {
            enabled = active
        }

        override fun getMinZoomlevel(): Int = 0

        override fun getMaxZoomlevel(): Int = 21

        override fun getTileWidth(): Int = 256

        override fun getTileHeight(): Int = 256

        override fun provideAdditionalContent(container: RelativeLayout) {}

        override fun removeAdditionalContent(container: RelativeLayout) {}

        override fun getTileBaseUrl(): String? = template

        override fun getAlpha(): Float = 1f

        override fun getZIndex(): Float = 1000f

        override fun getID(): String = "styleconfig:" + layerStyle

        override fun isOnlyOnline(): Boolean = true

        override fun getOfflineUrl(): String? = null
    }
}
