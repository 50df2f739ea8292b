/*
 * Value type tying a template id to its list of map marker style configs.
 */
package talnolor

data class ContentStyleTemplate(val id: String, val markerConfig: List<MapMarkerStyleConfig>)
