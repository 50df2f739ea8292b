/*
 * View model for a location list item with two behaviours chosen by constructor: mode 0 for an
 * ordinary location and mode 1 for a history entry. Each property switches on mode. In mode 0 the
 * item is visible, selectable, expanded, favorite and one line high. In mode 1 visibility and
 * selectability follow the enabled flag, expansion is turned off when products are shown, and two
 * lines are allowed.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

class HistoryLocationViewModel : LocationItemViewModel {
    private var mode = 0
    private var enabled = false

    /**
     * Creates a non special item LocationItemViewModel.
     */
    constructor(context: Context, location: Location) : super(context, location) {
        // The enabled field is left false here, so isSpecialItem returns false for items built
        // this way.
        mode = 0
    }

    /**
     * @constructor Creates a special item LocationItemViewModel.
     */
    constructor(context: Context, item: HistoryItem<*>) : this((item.data as SmartLocation).location, context, false)

    /**
     * Creates a special item LocationItemViewModel.
     */
    constructor(location: Location, context: Context, enabled: Boolean) : super(context, location) {
        mode = 1
        this.enabled = enabled
    }

    override val isSpecialItem: Boolean
        get() = when (mode) {
            0 -> enabled
            else -> true
        }

    /**
     * True only in mode 1, when the HISTORY_LOCATION_SHOW_PRODUCTS setting is on (default false),
     * location.type is 1 and the product list is not empty.
     */
    fun hasProducts(): Boolean {
        return when (mode) {
            1 -> (MainConfig.instance.getBoolean(
                "HISTORY_LOCATION_SHOW_PRODUCTS",
                false
            ) && (location.type == 1 && !location.products.isEmpty()))

            else -> false
        }
    }

    val isVisible: Boolean
        get() = when (mode) {
            0 -> true
            else -> enabled
        }

    val isSelectable: Boolean
        get() = when (mode) {
            0 -> true
            else -> isVisible
        }

    /**
     * In mode 1 this is the inverse of hasProducts, so a history entry that shows products is
     * collapsed.
     */
    val isExpanded: Boolean
        get() = when (mode) {
            0 -> true
            else -> !hasProducts()
        }

    override val maxLines: Int
        get() = when (mode) {
            0 -> 1
            else -> 2
        }

    val isFavorite: Boolean
        get() = when (mode) {
            0 -> true
            else -> false
        }
}
