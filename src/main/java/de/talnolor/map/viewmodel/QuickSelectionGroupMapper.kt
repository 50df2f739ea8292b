package de.talnolor.map.viewmodel

import de.talnolor.maps.pojo.QuickSelectionGroup
import talnolor.MobilityMapState
import androidx.arch.core.util.Function as TransformFunction

/**
 * Transformation that takes the feature groups of a mobility map state and gives null when there
 * is no state.
 */
class QuickSelectionGroupMapper : TransformFunction<MobilityMapState?, List<QuickSelectionGroup>?> {
    override fun apply(featureList: MobilityMapState?): List<QuickSelectionGroup>? {
        return featureList?.featureGroups
    }
}
