/*
 * Supplies URLs for traffic map tiles from a layer URL template with bounding box, time and host
 * placeholders. The constructor reads the traffic layer from the map view model once, picking tile
 * size, template, alpha and a comma-separated host list; with no traffic layer the template stays
 * null. For each tile, getTileUrl turns column, row and zoom into a projected bounding box, fills
 * in the time as now plus the selected index in minutes, adds the scale and rotates through the
 * hosts. Tiles are served only after setEnabled(true), and not while the selected index is -1.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import java.net.URL
import java.util.Locale

class TrafficTileProvider(val context: Context, val mapViewModel: MapViewModel) :
    TileUrlProvider {

    /**
     * False until setEnabled(true); getTileUrl returns null while it is false.
     */
    private var enabled = false
    private var urlTemplate: String? = null
    private var alpha = 0f
    private var useLargeTiles = false
    private var hosts: Array<String>? = null
    /**
     * Next host to use; advanced on every tile URL built and wrapped at the host count.
     */
    private var hostIndex = 0

    init {
        val baseLayer =
            mapViewModel.mobilityMapState.value?.findTrafficItem()
        if (baseLayer != null) {
            baseLayer.haitiRef?.let { haitiRef->
                // use large tiles if supported
                useLargeTiles = AppFeatures.prefersLargeTiles(context)
                urlTemplate = AppFeatures.getLayerUrl(haitiRef, useLargeTiles)
                alpha = haitiRef.alphaValue
                // An empty large-tile template means the layer has no large tiles. If the normal
                // template is usable, the tiles drop to normal size.
                if (useLargeTiles && urlTemplate!!.isEmpty()) {
                    // layer doesn't provide large tiles, so try normal tiles
                    urlTemplate = AppFeatures.getLayerUrl(haitiRef, false)
                    // fall back to normal tile size if that template is usable
                    if (!AppFeatures.isBlank(urlTemplate!!)) {
                        useLargeTiles = false
                    }
                }

                val hostsString = haitiRef.hosts
                if (hostsString != null && !TextUtils.isEmpty(hostsString)) {
                    // Trailing empty entries are dropped, so "a,b," gives two hosts; empty entries
                    // in the middle stay.
                    hosts = hostsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                }
            }
        }
    }

    fun tileToLatitude(y: Int, zoom: Int): Double {
        // Inverse Mercator for a tile's top edge; the tile width cancels out, leaving y / 2^zoom.
        // At zoom 0, y 0 gives about 85.05 and y 1 about -85.05.
        return 90.0 - Math.atan(Math.exp(-(0.5 - tileWidth * 1.0 * y / (tileWidth shl zoom)) * (2 * Math.PI))) *
                360.0 / Math.PI
    }

    override fun getAlpha(): Float {
        return alpha
    }

    override fun getTileBaseUrl(): String? {
        return null
    }

    override fun getTileHeight(): Int {
        // Same size as getTileWidth: 512 for large tiles, else 256.
        return if (useLargeTiles) 512 else 256
    }

    override fun getOfflineUrl(): String? {
        return null
    }

    override fun getTileUrl(zoomLevel: Int, col: Int, row: Int): URL? {
        if (mapViewModel.selectedIndex.value != null && mapViewModel.selectedIndex.value == -1 || !enabled) return null

        // Row gives the north edge and row + 1 the south edge; at zoom 1, column 0 spans longitude
        // -180 to 0.
        val latN = tileToLatitude(row, zoomLevel)
        val lngW = (tileWidth * 1.0 * col / (tileWidth shl zoomLevel) - .5) * 360.0
        val latS = tileToLatitude(row + 1, zoomLevel)
        val lngE = (tileWidth * 1.0 * (col + 1) / (tileWidth shl zoomLevel) - .5) * 360.0

        // Min and max order the corners; degrees are scaled so that 180 maps to 20037508.34, and
        // mercatorY puts latitudes on the same scale.
        val lngWMercator = Math.min(lngW, lngE) * 20037508.34 / 180.0
        val lngEMercator = Math.max(lngW, lngE) * 20037508.34 / 180.0
        val latSMercator = mercatorY(Math.min(latN, latS))
        val latNMercator = mercatorY(Math.max(latN, latS))

        // replace bounding box placeholders
        var url = urlTemplate
                ?.replace("$(bbox_minx)", "" + lngWMercator)
                ?.replace("$(bbox_miny)", "" + latSMercator)
                ?.replace("$(bbox_maxx)", "" + lngEMercator)
                ?.replace("$(bbox_maxy)", "" + latNMercator)


        // replace time placeholder
        val icsStartDate = TalnolorDateTime()
        // A null selected index means the current time.
        icsStartDate.addMinutes(mapViewModel.selectedIndex.value ?: 0)
        // Colons and the plus sign are percent-encoded, so 12:30:00+0100 becomes
        // 12%3a30%3a00%2b0100.
        url = AppFeatures.replacePlaceholder(
            url!!,
            "time",
            icsStartDate.formatString("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).replace(":", "%3a")
                .replace("+", "%2b")
        )

        url = AppFeatures.urlWithScale(url, useLargeTiles)

        // If available, add host based on fixed round robin
        if (hosts != null) {
            // With hosts a, b, c, successive tiles use a, b, c, a and so on, whatever their
            // position.
            url = AppFeatures.replacePlaceholder(url, "host", hosts!![hostIndex])
            hostIndex = (hostIndex + 1) % hosts!!.size
        }

        // Any failure resolving or parsing the URL gives null for that tile instead of an
        // exception.
        return try {
            URL(TicketingUrlUtils.resolveUrl(context, url))
        } catch (e: Exception) {
            null
        }

    }

    override fun getTileWidth(): Int {
        return if (useLargeTiles) 512 else 256
    }

    /**
     * Together with getMinZoomlevel, this provider sets no zoom limit.
     */
    override fun getMaxZoomlevel(): Int {
        return Integer.MAX_VALUE
    }

    override fun getMinZoomlevel(): Int {
        return Integer.MIN_VALUE
    }

    override fun getID(): String {
        return "TRAFFIC"
    }

    override fun getZIndex(): Float {
        return 2.0f
    }

    override fun provideAdditionalContent(layout: RelativeLayout) {}

    override fun removeAdditionalContent(layout: RelativeLayout) {}

    override fun isOnlyOnline(): Boolean {
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        /**
         * Latitude in degrees to the projected y of the bounding box: 0 gives 0, and about 85.05
         * gives about 20037508.34, matching longitude 180.
         */
        @JvmStatic
        fun mercatorY(latitude: Double): Double {
            return Math.log(Math.tan((latitude + 90) * Math.PI / 360)) / 0.017453292519943295 * 20037508.34 / 180.0
        }
    }
}
