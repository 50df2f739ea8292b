package talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureDetails
import org.json.JSONObject

/**
 * Reads the answers of the geo feature requests of [HciGeoClient].
 */
class RequestHelper {

    /**
     * The feature of a geo feature details answer as a map geometry (its geometry, name, url and
     * style); null when the answer holds no feature or the feature has no id or geometry.
     */
    fun parse(result: HCIResult): MapGeometry? {
        val res = result.svcResL.firstOrNull()?.res as? HCIServiceResult_GeoFeatureDetails ?: return null
        val feature = res.feature ?: return null
        val id = feature.id ?: return null
        val geoJson = feature.geoJson ?: return null
        return MapGeometry(id, JSONObject(geoJson.toString()), feature.name, feature.url, feature.style)
    }
}
