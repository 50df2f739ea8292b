package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from serialized input fall back to these values.
 */
@Serializable
public data class QuickSelectionGroup(
    val imageKey: String? = null,
    val nameKey: String? = null,
    val talkbackKey: String? = null,
    val quickSelectionItem: List<QuickSelectionItem> = emptyList(),
    val enabled: Boolean = false,
    val shortcut: Boolean = false,
    val buttonModifiesSettings: Boolean = true,
    val showOnlyInQuickFilter: Boolean = false,
    val isOnlineProductsContainer: Boolean = false,
) {

    /**
     * Checks if all items in the group are enabled.
     *
     * @return true if all items are enabled, false otherwise
     */
    val allItemsEnabled: Boolean
        get() = quickSelectionItem.all { it.isEnabled }

    /**
     * Checks if the entire group is enabled.
     *
     * @return true if the group is enabled, false otherwise
     */
    public fun isGroupEnabled(): Boolean {
        // When buttonModifiesSettings is false, only the group flag counts and item states are
        // ignored; when true, the flag and every item must be enabled. An empty item list counts
        // as all enabled.
        return enabled && ((buttonModifiesSettings && allItemsEnabled) || !buttonModifiesSettings)
    }

    /**
     * Checks if a specific item in the group is enabled.
     *
     * @param item the item to check
     * @return true if the item is enabled, false otherwise
     */
    public fun isItemEnabled(item: QuickSelectionItem?): Boolean {
        // The group flag matters only when buttonModifiesSettings is false; otherwise the item's
        // own state alone decides. A null item is never enabled.
        return item != null && ((buttonModifiesSettings && item.isEnabled) || (!buttonModifiesSettings && enabled && item.isEnabled))
    }

    /**
     * Returns a copy of this group with the given enabled state.
     *
     * @param enabled true to enable the group, false to disable it
     * @return the updated [QuickSelectionGroup]
     */
    public fun setEnabled(enabled: Boolean): QuickSelectionGroup {
        return copy(enabled = enabled)
    }

    /**
     * Checks if a specific layer item in the group is enabled by its ID.
     *
     * @param item the ID of the item to check
     * @return true if the item is enabled, false otherwise
     */
    public fun isItemEnabled(item: String): Boolean {
        // The first item whose layer ID matches wins; items without a layerRef never match, so an
        // unknown ID gives false.
        val found = quickSelectionItem.find { it.layerRef?.id == item }
        return isItemEnabled(found)
    }
}
