package talnolor

import de.talnolor.utils.runOnUiThread
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the reachability calculation [url] of [overlay] (posted by [ReachabilityTileOverlay.requestReachability]
 * as a background task of the map): the answer names the tile layer (and its extra parameter and bounding box),
 * the overlay's tiles are then added to the map, and the overlay's callback is told whether that worked.
 * [kind] is the task kind the map's background task list knows it by.
 */
class CalculateReachabilityTask(
    private val kind: Int,
    private val overlay: ReachabilityTileOverlay,
    private val url: String
) : Runnable {

    override fun run() {
        var success = false
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val json = try {
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            // A request cancelled meanwhile keeps its answer off the map.
            if (!overlay.cancelled) {
                overlay.layer = json.optString("layer").ifEmpty { null }
                overlay.extraParam = json.optString("ld").ifEmpty { null }
                overlay.parseBbox(json)
                if (overlay.layer != null) {
                    val provider = overlay.ReachabilityTileProvider()
                    provider.enabled = true
                    overlay.tileProvider = provider
                    runOnUiThread(Runnable { overlay.mapComponent.addLayer(provider) })
                    success = true
                }
            }
        } catch (e: Exception) {
            success = false
        }
        overlay.callbackRef?.get()?.onResult(success)
    }
}
