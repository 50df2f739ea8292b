package de.talnolor.map.viewmodel

import talnolor.MobilityMapState

/**
 * True when the traffic item is enabled and the position (null counts as 0) is not negative.
 */
object QuickSelectionEnabledCheck : Function2<Int?, MobilityMapState?, Boolean> {
    override fun invoke(position: Int?, state: MobilityMapState?): Boolean {
        val trafficItem = state?.findTrafficItem()
        return trafficItem?.isEnabled == true && (position ?: 0) > -1
    }
}
