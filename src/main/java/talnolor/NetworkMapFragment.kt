/*
 * Shows a network map in a MapView built once per fragment instance and reused when the view is
 * created again. The map comes from a JsonParcel argument in one of three payload forms. A
 * downloadable map reads tiles from a zip file; any other uses a template provider built from the
 * map's file base name and URI. Once the view is laid out, the zoom is set so tiles cover the
 * window's larger side.
 */
package talnolor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator
import de.talnolor.haconmap.view.MapView
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.JsonParcel
import kotlin.math.log2
import kotlin.math.max
import kotlinx.serialization.json.Json
import talnolor.BaseFragment as ActionFragment

class NetworkMapFragment : ActionFragment() {
    private var mapView: MapView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        defaultMenuActions = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parcel = requireArguments().getParcelable<JsonParcel>("EXTRA_NETWORK_MAP")
        // A null parcel or content gives no map; gsonable and serializable payloads are cast
        // directly, which throws if the data is not a NetworkMap, and a bundle payload is decoded
        // from its JSON, with null JSON giving null.
        val map: NetworkMap? = when (val content = parcel?.content) {
            null -> null
            is JsonParcel.Payload.FromGsonable -> content.data as NetworkMap
            is JsonParcel.Payload.FromSerializableX<*> -> content.data as NetworkMap
            is JsonParcel.Payload.FromBundle -> content.json?.let {
                Json.decodeFromString(NetworkMap.serializer(), it)
            }
        }
        // The title is replaced only when the map has a description.
        map?.description?.let { title = it }
        // The view is kept in mapView, so later calls skip building and return the same view.
        if (mapView == null) {
            val ctx = requireContext()
            val mapv = MapView(ctx)
            val offlineTileLoader = MapTileProvider(ctx, BitmapCache(ctx), mapv)
            val offlineTileSource: TileProviderBase
            if (map != null && map.isDownloadable()) {
                // getFileBaseName must be non-null here, or the !! throws.
                offlineTileSource = ZipTileSource(ctx, map.getFileBaseName()!!)
                offlineTileLoader.setSourceType(MapTileProviderBase.SourceType.ZIPFILE)
            } else {
                // With no map, both the download URL and the domain end up empty.
                val downloadURL = map?.getFileBaseName().orEmpty()
                // The domain is the URI with its last path segment removed, so tiles/base/net.zip
                // gives tiles/base; a parse exception also yields an empty domain.
                val domain = map?.uri?.takeIf { it.isNotEmpty() }?.let { u ->
                    return@let try {
                        val parse = Uri.parse(map.uri)
                        parse.toString().replace("/${parse.lastPathSegment}", "")
                    } catch (e: Exception) {
                        null
                    }
                }.orEmpty()
                offlineTileSource = TemplateTileProvider(ctx, downloadURL, domain)
                offlineTileLoader.setSourceType(MapTileProviderBase.SourceType.FILESYSTEM)
                offlineTileLoader.setSourceType(MapTileProviderBase.SourceType.DOWNLOAD)
            }
            mapv.setTileProvider(offlineTileLoader)
            mapv.setTileSource(offlineTileSource)
            mapv.setRotationEnabled(false)
            mapv.setBackgroundColor(ContextCompat.getColor(ctx, R.color.haf_background))
            // Zoom right away only if layout is complete and none is pending; otherwise defer
            // updateZoom to the next layout change.
            if (mapv.isLaidOut && !mapv.isLayoutRequested) {
                updateZoom()
            } else {
                mapv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removing the listener first makes the zoom run after the first layout
                        // only, not on every later resize.
                        mapv.removeOnLayoutChangeListener(this)
                        updateZoom()
                    }
                })
            }
            mapView = mapv
        }
        // Tracking runs on every view creation, including when the cached map view is returned.
        Webbug.trackScreen(requireActivity(), "networkmap")
        return mapView
    }

    // Zooms so that the map fills the larger side of the current window
    private fun updateZoom() {
        val currentWindowMetrics =
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        val size = currentWindowMetrics.bounds
        val max = max(size.height(), size.width()).toFloat()
        // Zoom is log2 of the larger window side over the tile size, truncated: 2400 pixels with
        // 256-pixel tiles gives log2(9.375) ≈ 3.23, so zoom 3.
        mapView?.projection?.let { projection ->
            val zoom = log2((max / projection.tileSize).toDouble()).toInt()
            mapView?.setZoom(zoom, true)
        }
    }
}
