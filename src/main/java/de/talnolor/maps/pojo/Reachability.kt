package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Only calculationUrl and url lack defaults, so decoding fails when either is missing; maxDuration
 * falls back to 20.
 */
@Serializable
data class Reachability(
        /**
         * URL scheme to calculate reachability info.
         */
        var calculationUrl: String,

        /**
         * URL scheme for the tiles.
         */
        val url: String,

        /**
         * URL scheme as in `url`, but for retina/hdpi devices.
         */
        val retinaUrl: String? = null,

        val id: String? = null,

        val maxDuration: Int = 20)
