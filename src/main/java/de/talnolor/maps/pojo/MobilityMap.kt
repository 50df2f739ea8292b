/*
 * Holds a mobility map's location groups, quick selection groups and two flags, all defaulting to
 * empty lists or false.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class MobilityMap(
    val locationGroup: List<LocationGroup> = emptyList(),
    val quickSelectionGroup: List<QuickSelectionGroup> = emptyList(),
    val enabled: Boolean = false,
    val hideFlyoutStationtable: Boolean = false
)
