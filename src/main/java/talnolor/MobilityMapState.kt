/*
 * Immutable map state holding quick-selection groups, the walk-circle flag and the current map
 * mode. findTrafficItem flattens all groups' items in order and returns the first whose settings
 * reference id is "TRAFFIC", or null if none matches or no groups exist.
 */
package talnolor

import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import java.util.ArrayList

data class MobilityMapState(
    val featureGroups: List<QuickSelectionGroup>,
    val walkCirclesEnabled: Boolean,
    val currentMode: MapMode
) {
    fun findTrafficItem(): QuickSelectionItem? {
        val quickSelectionItems = ArrayList<QuickSelectionItem>()
        for (group in this.featureGroups) {
            quickSelectionItems.addAll(group.quickSelectionItem)
        }
        for (item in quickSelectionItems) {
            if (item.settingsRef?.id == "TRAFFIC") {
                return item
            }
        }
        return null
    }
}
