package talnolor

import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem

/**
 * The quick selection of a map screen: its groups of layers, the chosen map mode and the item
 * that stands for "all selected".
 */
data class QuickSelectionState(
    val groups: List<QuickSelectionGroup> = emptyList(),
    val mode: MapMode? = null,
    val selectAllItem: QuickSelectionItem? = null,
)
