/*
 * Holds the style settings for map markers as read-only properties with value-based equality:
 * minimum zoom level, marker size, overlay mode, cluster mode and an optional cluster icon.
 */
package talnolor

import de.talnolor.data.StyledProductIcon

class MapMarkerStyleConfig(
    val minZoomLevel: Int,
    val markerSize: MarkerSize,
    val overlayMode: OverlayMode,
    val clusterMode: ToggleMode,
    val clusterIcon: StyledProductIcon?,
) {
    override fun toString(): String {
        return "MapMarkerStyleConfig(minZoomLevel=$minZoomLevel, markerSize=$markerSize, overlayMode=$overlayMode, clusterMode=$clusterMode, clusterIcon=$clusterIcon)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MapMarkerStyleConfig) {
            return false
        }
        if (minZoomLevel != other.minZoomLevel) {
            return false
        }
        if (markerSize != other.markerSize) {
            return false
        }
        if (overlayMode != other.overlayMode) {
            return false
        }
        if (clusterMode != other.clusterMode) {
            return false
        }
        return clusterIcon == other.clusterIcon
    }

    /**
     * Combines the five fields with the usual factor of 31. A null cluster icon adds 0, which
     * matches equals treating two null icons as equal.
     */
    override fun hashCode(): Int {
        var result = minZoomLevel.hashCode()
        result = result * 31 + markerSize.hashCode()
        result = result * 31 + overlayMode.hashCode()
        result = result * 31 + clusterMode.hashCode()
        return result * 31 + (clusterIcon?.hashCode() ?: 0)
    }
}
