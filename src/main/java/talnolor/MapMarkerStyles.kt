package talnolor

/**
 * The marker style templates of the map: each template (referred to by a location's marker
 * content style template id) holds the styles of its markers per minimum zoom level. The style
 * resolved for a template and zoom level is kept in [styleCache].
 */
class MapMarkerStyles(val templates: List<ContentStyleTemplate>) {

    val styleCache: MutableMap<CacheKey, MapMarkerStyleConfig?> = HashMap()

    data class CacheKey(val templateId: String, val zoom: Int)
}
