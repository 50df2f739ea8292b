/*
 * Holds one quick-selection entry with optional location, settings and haiti layer references plus
 * two flags, serialized through kotlinx.serialization.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from input decode as null or false.
 */
@Serializable
data class QuickSelectionItem(
        @Serializable(with = LocationLayerSerializer::class)
        val layerRef: LocationLayer? = null,
        val settingsRef: SettingsLayer? = null,
        @Serializable(with = BaseHaitiLayerSerializer::class)
        var haitiRef: BaseHaitiLayer? = null,
        val quickSelectionEnabled: Boolean = false,
        var isEnabled: Boolean = false)
