/*
 * Drives a reachability overlay from the map configuration's reachability settings. One
 * requestReachability call fills the calculation URL's placeholders and posts a background task,
 * holding the callback only weakly. The inner ReachabilityTileProvider builds tile URLs from the
 * layer, extra parameter and retina flag kept in this object's fields. cancel marks the overlay
 * cancelled, so the provider serves no more tiles, and removes the provider from the map
 * component.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.math.abs

class ReachabilityTileOverlay(
    componentActivity: ComponentActivity,
    val mapViewModel: MapViewModel,
    val mapComponent: MapComponent
) {

    var tileProvider: ReachabilityTileProvider? = null
    /**
     * Layer name put into the tile URL; while it is null, the provider has no base URL and so no
     * tiles.
     */
    var layer: String? = null
    /**
     * Optional value appended as an ld query parameter to the tile base URL.
     */
    var extraParam: String? = null
    var bbox: Array<GeoPoint?>? = null
    var callbackRef: WeakReference<ReachabilityCallback>? = null
    var cancelled = false
    /**
     * Set by the first requestReachability call and never cleared in this class, so later calls
     * return without calling their callback.
     */
    var requested = false
    val context: Context = componentActivity
    val mapConfiguration: MapConfiguration? =
        mapViewModel.mapConfiguration.value as MapConfiguration?
    var retina = false

    init {
        if (isReachabilityAvailable()) {
            val reachability = mapConfiguration!!.reachability
            // Retina needs a density of at least 2 and a way to get scaled tiles: a url with a
            // scale placeholder or a separate retinaUrl. A density of 1.5 always gives false.
            retina = (componentActivity.resources.displayMetrics.density
                    >= 2.0f && (reachability.url != null && AppFeatures.hasScalePlaceholder(
                reachability.url
            ) || reachability.retinaUrl != null))
        }
    }

    fun cancel() {
        cancelled = true
        if (isReachabilityAvailable()) {
            // Removes the current provider from the map, if there is one, before the reference and
            // the layer are dropped.
            run { tileProvider }?.apply { mapComponent.removeLayer(this) }
            tileProvider = null
            layer = null
        }
    }

    fun isReachabilityAvailable(): Boolean =
        mapConfiguration?.reachability != null

    /**
     * A null box, a box without exactly two points, or one with a null point counts as valid. Only
     * a pair whose latitudeE6 values differ by exactly 180000000 and longitudeE6 values by
     * 360000000 is rejected, for example -90000000,-180000000 and 90000000,180000000.
     */
    fun isBboxValid(): Boolean = bbox?.run {
        if (size != 2) {
            return true
        }
        val first = this[0]
        val second = this[1]
        if (first != null && second != null) {
            if (abs(first.latitudeE6 - second.latitudeE6) == 180000000
                && abs(first.longitudeE6 - second.longitudeE6) == 360000000
            ) {
                return false
            }
        }
        true
    } ?: true

    fun requestReachability(location: Location?, callback: ReachabilityCallback) {
        if (requested) {
            return
        }
        requested = true
        // Reports failure at once when there is no location, no reachability configuration or an
        // empty calculation URL. The !! runs only after isReachabilityAvailable has returned true.
        if (location == null || !isReachabilityAvailable() || TextUtils.isEmpty(mapConfiguration!!.reachability.calculationUrl)) {
            callback.onResult(false)
        } else {
            val reachability = mapConfiguration!!.reachability
            callbackRef =
                WeakReference<ReachabilityCallback>(callback)
            cancelled = false
            val duration = reachability.maxDuration
            val calculationUrl = reachability.calculationUrl
                .replace("$(maxdur)", "$duration")

            var url = AppFeatures.replacePlaceholderInt(
                location.requireGeoPoint().longitudeE6,
                calculationUrl,
                "longitude"
            )
            url = AppFeatures.replacePlaceholderInt(
                location.requireGeoPoint().latitudeE6,
                url,
                "latitude"
            )
            url = AppFeatures.replacePlaceholder(
                url,
                "time",
                TalnolorDateTime().formatString("HH:mm", Locale.getDefault())
            )
            url = AppFeatures.replacePlaceholder(
                url,
                "date",
                TalnolorDateTime().formatString("dd.MM.yy", Locale.getDefault())
            )

            val runnable = CalculateReachabilityTask(
                8, this, url
            )

            mapViewModel.postBackgroundTask(
                R.string.haf_map_notification_reachability,
                runnable
            )
        }

    }

    /**
     * Expects a bbox array of four numbers: elements 2 and 0 form the first point, and 3 and 1 the
     * second. A missing key, a different length or a non-numeric entry leaves bbox null.
     */
    fun parseBbox(json: JSONObject) {
        bbox = null
        try {
            val bbox = json.getJSONArray("bbox")
            if (bbox.length() == 4) {
                this.bbox = arrayOf(
                    GeoPoint(
                        bbox.getDouble(2),
                        bbox.getDouble(0)
                    ), GeoPoint(
                        bbox.getDouble(3),
                        bbox.getDouble(1)
                    )
                )
            }
        } catch (e: JSONException) {
        }
    }

    /** [url] with [param] (separator, name and "=") appended, for the value to follow. */
    fun appendParam(url: String, param: String): StringBuilder = StringBuilder(url).append(param)

    fun interface ReachabilityCallback {
        fun onResult(success: Boolean)
    }

    inner class ReachabilityTileProvider : TileUrlProvider {

        /**
         * The setter gets a different JVM name because its signature would otherwise clash with
         * the interface's setEnabled(Boolean).
         */
        @set:JvmName("updateEnabled")
        var enabled = false

        override fun getMinZoomlevel(): Int {
            return Int.MIN_VALUE
        }

        override fun getMaxZoomlevel(): Int {
            return Int.MAX_VALUE
        }

        /**
         * Returns null while no layer is set, when the configuration lacks reachability, or when
         * the chosen URL is null.
         */
        override fun getTileBaseUrl(): String? {
            if (layer == null || !isReachabilityAvailable()) {
                return null
            }
            val reachability = mapConfiguration!!.reachability
            var url =
                if (retina && !AppFeatures.hasScalePlaceholder(reachability.url)) reachability.retinaUrl else reachability.url
            url = TicketingUrlUtils.resolveUrl(context, url ?: return null)
            url = AppFeatures.replacePlaceholder(url, "layer", layer!!)
            url = AppFeatures.urlWithScale(url, retina)

            if (extraParam != null) {
                url = appendParam(url, "&ld=").append(extraParam).toString()
            }

            return AppFeatures.normalizeUrl(url)
        }

        override fun getTileHeight(): Int {
            return if (retina) 512 else 256
        }

        override fun getTileWidth(): Int {
            return if (retina) 512 else 256
        }

        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            // A cancelled or disabled overlay serves no tiles; a string that is not a valid URL
            // also gives null instead of an exception.
            if (cancelled || !enabled) {
                return null
            }
            val tileUrl = tileBaseUrl ?: return null

            val retVal = AppFeatures.urlWithTileCoords(y, z, x, tileUrl)
            try {
                return URL(retVal)
            } catch (e: MalformedURLException) {
                return null
            }
        }

        override fun provideAdditionalContent(layerHolderLayout: RelativeLayout) {
        }

        override fun removeAdditionalContent(layerHolderLayout: RelativeLayout) {
        }

        override fun getAlpha(): Float {
            return 1F
        }

        override fun getID(): String {
            return "REACHABILITY"
        }

        override fun getZIndex(): Float {
            return 29F
        }

        override fun isOnlyOnline(): Boolean {
            return false
        }

        override fun getOfflineUrl(): String? {
            return null
        }

        override fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

    }
}
