/*
 * Converts a MapLayer into a HaitiLayer by copying its fields in positional order.
 */
package de.talnolor.maps.pojo

import de.talnolor.data.MapLayer

internal fun MapLayer.toHaitiLayer(): HaitiLayer {
    // Arguments are positional; retinaUrl is always null and onlyOnline always false.
    return HaitiLayer(
        this.id,
        this.url,
        null,
        this.hosts,
        false,
        this.initialBoundingBox?.toBoundingBox(),
        this.maxBoundingBox?.toBoundingBox(),
        this.notice,
        this.alpha,
        this.minZoomLevel,
        this.maxZoomLevel
    )
}
