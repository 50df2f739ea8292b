/*
 * Serializable base package setting with an offline-only flag and optional zoom limits.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Decoding requires basePackage, while the other fields fall back to their defaults.
 */
@Serializable
data class OfflineSupport(
    var basePackage: String,
    val isOnlyOffline: Boolean = false,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable
