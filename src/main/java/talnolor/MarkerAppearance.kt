/*
 * Describes how a map marker is drawn: the icons it stacks with their colors, the style, the
 * marker type, and its selection and cluster state. The Factory builds it from LocationParams in
 * one pass. The marker type and the style's overlay mode choose a cluster icon, the location's
 * product icons, or the location's own icon. Only a null result falls through to the location
 * icon.
 */
package talnolor

import android.content.Context
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.ProductResourceProvider

/**
 * Data class for marker appearance configuration.
 */
data class MarkerAppearance(
    val drawables: List<DrawableAppearance>,
    val style: MapMarkerStyleConfig,
    val markerType: LocationParamsType,
    val applyAccessibilityPadding: Boolean = true,
    val selected: Boolean = false,
    val clusterSize: Int = 1
) {
    /**
     * Returns the drawable resource ID of the first component,
     * or null if there is none or it is 0.
     */
    fun getFirstDrawableResource(): Int? {
        // Looks only at the first entry: drawables with resources [0, 7] give null, not 7, and an
        // empty list gives null too.
        return drawables.firstOrNull()?.drawable?.takeIf { it != 0 }
    }

    /**
     * Lists all six properties in declaration order, so appearances with equal values print the
     * same.
     */
    override fun toString(): String =
        "StyledMarkerAppearance(drawables=$drawables, style=$style, markerType=$markerType, " +
                "applyAccessibilityPadding=$applyAccessibilityPadding, selected=$selected, clusterSize=$clusterSize)"

    /**
     * Represents a single drawable component with optional background and foreground colors.
     */
    data class DrawableAppearance(
        val drawable: Int,
        val backgroundColor: Int?,
        val foregroundColor: Int?
    )

    /**
     * Factory for creating MarkerAppearance from LocationParams.
     */
    companion object Factory {
        /**
         * Every result gets accessibility padding, and its selection comes straight from
         * locationParams.
         */
        fun create(
            context: Context,
            locationParams: LocationParams,
            style: MapMarkerStyleConfig,
        ): MarkerAppearance {
            // Determine drawable components based on marker type, style, and location data
            val drawables = when {
                // Use cluster icon for cluster markers
                locationParams.type == LocationParamsType.CLUSTER -> {
                    if (style.clusterIcon != null) {
                        val clusterIcon = ProductResourceProvider(context, style.clusterIcon)
                        listOf(DrawableAppearance(
                            drawable = clusterIcon.getMapDrawableResourceId(),
                            backgroundColor = clusterIcon.getBackgroundColor(),
                            foregroundColor = clusterIcon.getForegroundColor()
                        ))
                    } else {
                        // An empty list is not null, so a cluster without a cluster icon keeps
                        // zero drawables instead of falling back to the location icon.
                        emptyList()
                    }
                }
                // Use product icons for product style
                style.overlayMode == OverlayMode.PROD -> {
                    // Products sharing a productClass add one drawable, the first one's. Those
                    // resolving to resource 0 are dropped, and an empty result becomes null, so
                    // the location icon is used. Example: three products in two classes, one class
                    // without a map drawable, give one drawable.
                    locationParams.location.products
                        .distinctBy { it.productClass }
                        .map { 
                            val productIcon = ProductResourceProvider(context, it)
                            DrawableAppearance(
                            drawable = productIcon.getMapDrawableResourceId(),
                            backgroundColor = productIcon.getBackgroundColor(),
                            foregroundColor = productIcon.getForegroundColor()
                        ) }
                        .filter { it.drawable != 0 }
                        .takeIf { it.isNotEmpty() }
                }
                else -> null
            } ?: run {
                // Use location icon as fallback
                val locationResources = LocationResourceProvider(context, locationParams.location)
                // Color values of 0 count as no color and become null.
                listOf(DrawableAppearance(
                    drawable = locationResources.mapDrawableResource,
                    backgroundColor = locationParams.location.icon?.backgroundColor?.takeIf { it != 0 },
                    foregroundColor = locationParams.location.icon?.foregroundColor?.takeIf { it != 0 },
                ))
            }

            // clusterSize counts the clustered locations, so it is 0, not the default 1, when that
            // list is empty.
            return MarkerAppearance(
                drawables = drawables,
                style = style,
                markerType = locationParams.type,
                applyAccessibilityPadding = true,
                selected = locationParams.selected,
                clusterSize = locationParams.clusteredLocations.size
            )
        }
    }
}
