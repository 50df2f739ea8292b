package de.talnolor.data

import talnolor.PushAbo

data class RegionPushAbo(var regionId: Int): PushAbo() {

    var regionName: String? = null

    override var id: String = ""

    /**
     * Copies the region id and name here; the remaining fields are copied by copyTo.
     */
    override fun createCopy(): PushAbo {
        return RegionPushAbo(regionId).apply {
            regionName = this@RegionPushAbo.regionName
            this@RegionPushAbo.copyTo(this)
        }
    }

    /**
     * The region name stands in as the start location name and may be null.
     */
    override val startLocationName: String?
        get() = regionName

}
