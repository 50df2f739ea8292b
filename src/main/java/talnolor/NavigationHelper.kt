package talnolor

import de.talnolor.maps.pojo.GeoFeature
import de.talnolor.data.MapGeometry
import de.talnolor.data.GeoPoint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.spf.R

/**
 * Helpers of the live navigation (banner and navigation service).
 */
object NavigationHelper {

    /** Hears the answer to the stop question of [confirmStop]. */
    interface ConfirmCallback {
        fun onCancel()

        fun onConfirm()
    }

    /**
     * The text of instruction [currentInstruction] of [pathwayCount]: the section of [connection] that
     * instruction falls in, as "name: departure – arrival". Empty without a connection or sections.
     */
    @JvmStatic
    fun formatInstruction(context: Context, connection: Connection?, currentInstruction: Int, pathwayCount: Int): String {
        if (connection == null || connection.sectionCount == 0) {
            return ""
        }
        val sectionCount = connection.sectionCount
        // With as many instructions as sections they match one to one; otherwise the instruction
        // index is scaled onto the sections.
        val index = if (pathwayCount <= 0 || pathwayCount == sectionCount) {
            currentInstruction
        } else {
            currentInstruction * sectionCount / pathwayCount
        }.coerceIn(0, sectionCount - 1)
        val section = connection.getSection(index)
        return context.getString(
            R.string.haf_navigation_instruction,
            section.name.orEmpty(),
            section.departureStop.location.name,
            section.arrivalStop.location.name,
        )
    }

    /**
     * The GeoJSON features of the service area [feature] (e.g. of a sharing provider), for the map showing the area
     * [bounds] (lower left, upper right corner). The feature's details are loaded from the server as a whole; empty
     * when they cannot be loaded or hold no valid GeoJSON.
     */
    @JvmStatic
    suspend fun loadServiceArea(feature: GeoFeature, context: Context, bounds: List<GeoPoint>): List<GeoJsonFeature> {
        val geometry = LoadGeoFeatureDetailsCoroutine(context, feature.id).run() as? MapGeometry ?: return emptyList()
        val geoJson = try {
            JsonConfig.json.decodeFromString(GeoJsonObject.serializer(), geometry.geoJson.toString())
        } catch (e: kotlinx.serialization.SerializationException) {
            return emptyList()
        }
        return when (geoJson) {
            is FeatureCollection -> geoJson.features
            is GeoJsonFeature -> listOf(geoJson)
            else -> emptyList()
        }
    }

    /** Whether [connection] may not be navigated any more, because it has expired. */
    @JvmStatic
    fun blocksStart(connection: Connection): Boolean = ConnectionDetailsScreen.isConnectionExpired(connection)

    /**
     * Asks whether the navigation shall stop. With [skipQuestion] the stop is confirmed at once.
     */
    @JvmStatic
    fun confirmStop(context: Context, skipQuestion: Boolean, callback: ConfirmCallback) {
        if (skipQuestion) {
            callback.onConfirm()
            return
        }
        AlertDialog.Builder(context)
            .setMessage(R.string.haf_navigation_confirm_stop)
            .setPositiveButton(R.string.haf_navigate_stop) { _, _ -> callback.onConfirm() }
            .setNegativeButton(R.string.haf_cancel) { _, _ -> callback.onCancel() }
            .setOnCancelListener { callback.onCancel() }
            .show()
    }
}
