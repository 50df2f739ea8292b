/*
 * Serializable per-layer setting: an id, disabled by default, with an optional icon key.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class SettingsLayer (
    val id: String,
    val enabled: Boolean = false,
    val iconKey: String? = null
)
