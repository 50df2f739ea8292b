/*
 * Describes one live map product as a serializable value; every field except id has a default, so
 * decoding needs only id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class LiveMapProduct(
    var id: String,
    val nameKey: String? = null,
    val name: String? = null,
    val prodBitsDecimal: Int = 0,
    val minZoomlevel: Int = 0,
    val enabled: Boolean = true,
    val lineName: String? = null,
    val iconKey: String? = null,
    val iconServerColors: Boolean = false,
    val iconFilterKey: String? = null,
    val drawHimHint: Boolean = false,
    val iconSecondaryKey: String? = null,
    val hiddenInFilter: Boolean = false
) {
    fun clone(): LiveMapProduct {
        return copy()
    }

    /**
     * Leaves this instance unchanged and returns a modified copy, because enabled is a val.
     */
    fun setEnabled(enabled: Boolean): LiveMapProduct {
        return copy(enabled = enabled)
    }
}
