package talnolor

class ProductFilterCallback(val outer: StationTableHistoryTabs) : ProductSelectionCallback {
    override fun onSelected(productMask: Int) {
        with(outer) {
            val nearby = nearbyFragment
            if (nearby != null) {
                //Update the product mask of the nearby fragment's adapter and refresh it
                nearby.adapter.run {
                    // Refresh only on a real change, to avoid reloading locations needlessly.
                    if (this.productMask != productMask) {
                        this.productMask = productMask
                        refreshLocations()
                    }
                }
            }

            stationTab?.params?.setFilter(productMask)

            mapViewModel?.run {
                // pendingCount holds the mask already applied to the quick selection, so an
                // unchanged mask is skipped.
                if (pendingCount != productMask) {
                    val mapConfig = mapConfiguration.value
                    val quickSelection = mobilityMapState.value
                    // Applies only once both values are loaded. A missing mobility map
                    // configuration counts as enabled. A map whose configuration has the external
                    // product filter off keeps its own quick selection.
                    if (mapConfig != null && quickSelection != null && mapConfig.mobilityMapConfiguration?.enabled != false) {
                        if (mapConfig.isExternalProductFilterEnabled) {
                            pendingCount = productMask
                            mobilityMapState.postUi(mobilityMapState.value?.copy(featureGroups = quickSelection.featureGroups.map { group ->
                                group.copy(quickSelectionItem = group.quickSelectionItem.map { item ->
                                    // Items without a product mask are kept unchanged
                                    item.layerRef?.productMask?.let {
                                        // Mask 0 enables every item. Otherwise an item is enabled
                                        // if it shares any bit, e.g. item 0b0110 with mask 0b0010
                                        // is enabled.
                                        item.copy(isEnabled = productMask == 0 || it and productMask != 0)
                                    } ?: item
                                })
                            }))
                        }
                    }
                }
            }

            locationTab?.params?.setFilter(productMask)
        }
    }
}
