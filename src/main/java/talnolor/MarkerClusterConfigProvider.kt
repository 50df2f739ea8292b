/*
 * Builds the marker clustering settings from integer resources of the owner's context: one merge
 * radius for each marker size, plus a maximum cluster radius.
 */
package talnolor

import de.talnolor.android.map.R

class MarkerClusterConfigProvider(val owner: StyledMapDataProvider) : Function0<ClusterConfig> {

    override fun invoke(): ClusterConfig {
        val context = owner.context
        // Throws if the owner has no context, so invoke this only while one is available.
        val resources = context!!.resources
        val markerClusterRadii = mapOf(
            MarkerSize.DOT to resources.getInteger(R.integer.haf_map_marker_merge_radius_dot),
            MarkerSize.SMALL to resources.getInteger(R.integer.haf_map_marker_merge_radius_small),
            MarkerSize.NORMAL to resources.getInteger(R.integer.haf_map_marker_merge_radius_normal),
            MarkerSize.HIDDEN to resources.getInteger(R.integer.haf_map_marker_merge_radius_normal),
            MarkerSize.LARGE to resources.getInteger(R.integer.haf_map_marker_merge_radius_large)
        )
        val markerClusterMaxRadius =
            resources.getInteger(R.integer.haf_map_marker_merge_radius_cluster)
        return ClusterConfig(markerClusterRadii, markerClusterMaxRadius)
    }
}
