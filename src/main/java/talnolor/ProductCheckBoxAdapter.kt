/*
 * Builds the fixed list of rows for a map settings list once, at construction, and serves them by
 * position. Each feature group from the view model's mobility map state gives a heading, then a
 * checkbox for each quick selection item with a layer. A settings reference adds a traffic control
 * or a walk circle checkbox, and a spacer closes the group. Live map products that no layer's
 * product mask matched follow at the end. Each product checkbox carries a ProductWrapper tag,
 * which the shared listener reads to push checked changes back to the view model.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import de.talnolor.android.map.R
import de.talnolor.data.ProductFilterOption
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductCheckBox
import de.talnolor.ui.view.TrafficSettingsControl
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.asProductMapDrawableResId
import java.util.LinkedList
import androidx.core.view.ViewCompat as ViewCompatHelper
import de.talnolor.utils.dpToPx

@SuppressLint("InflateParams")
class ProductCheckBoxAdapter(
    private val context: Context,
    private val mapConfiguration: MapConfiguration?,
    private val liveMapState: LiveMapState?,
    private val zoomHolder: FloatHolder?,
    private val mapViewModel: MapViewModel
) : BaseListAdapter() {
    /**
     * Holds every row in display order; only init and createCheckBox add to it and nothing removes
     * from it, so getCount and getView stay stable after construction.
     */
    private val items = LinkedList<View>()
    /**
     * A copy of the live map state's products, so matched products can be removed without touching
     * the state's own list; whatever remains after the feature groups becomes standalone rows.
     * Null when there is no live map state.
     */
    private val liveMapProducts = liveMapState?.products?.let { ArrayList(it) }
    /**
     * Set to true as soon as any created checkbox lies outside its zoom range; this class never
     * resets it to false.
     */
    var outOfZoomRange = false
    /**
     * One listener instance is shared by every product checkbox, which tells rows apart only by
     * their tag.
     */
    private val checkedListener = SettingsCheckedListener()

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(parent: CustomListView, position: Int): View? {
        // getOrNull returns null for a position outside the list instead of throwing.
        return items.getOrNull(position)
    }

    override fun getEmptyView(parent: CustomListView): View? {
        return null
    }

    /**
     * Ties a checkbox to its quick selection item, its live map product, or both; either may be
     * null, for example a trailing live product row has no quick selection item.
     */
    private data class ProductWrapper(
        val qsi: QuickSelectionItem?,
        val lmp: LiveMapProduct?,
    )

    private inner class SettingsCheckedListener : ProductCheckBox.CheckedChangeListener {
        override fun onCheckedChange(checkBox: ProductCheckBox, isChecked: Boolean) {
            // as? yields null for any tag that is not a ProductWrapper, so such boxes change
            // nothing here.
            val wrapper = checkBox.getTag(R.id.tag_mobilitymap_settings_data) as? ProductWrapper
            wrapper?.apply {
                mapViewModel.apply {
                    // For rows built only from a live product the quick selection copy is null,
                    // and it is passed on as null together with isChecked.
                    updateQuickSelection(
                        qsi?.copy(
                            isEnabled = !isChecked
                        ),
                        isChecked
                    )
                    // A row built from a quick selection item with a matched live product updates
                    // both in one change.
                    lmp?.let { updateProduct(it, isChecked) }
                }
            }
        }
    }

    /** A new traffic situation mode from the traffic row becomes the map's selected index. */
    private class TrafficModeListener(private val adapter: ProductCheckBoxAdapter) : (Int) -> Unit {
        override fun invoke(mode: Int) {
            adapter.mapViewModel.setSelectedIndex(mode)
        }
    }

    /** The walk circle row switches the walk circles of the mobility map state on and off. */
    private class WalkCircleListener(private val adapter: ProductCheckBoxAdapter) : ProductCheckBox.CheckedChangeListener {
        override fun onCheckedChange(checkBox: ProductCheckBox, isChecked: Boolean) {
            val saver = adapter.mapViewModel.mobilitySettingsSaver
            // With no current settings value the copy is null, and that null is what gets passed
            // on.
            updateValue(saver, saver.value?.copy(walkCirclesEnabled = isChecked))
        }
    }

    private fun createCheckBox(
        wrapper: ProductWrapper,
        isChecked: Boolean,
        listener: SettingsCheckedListener,
        icon: String?,
        nameKeyName: String?,
        nameKey: String?,
        productMask: Int,
        minZoom: Int,
        maxZoom: Int,
        zoomLevel: Float,
        searchTags: List<String>?
    ): ProductCheckBox {
        // A missing bound defaults to -1 for minZoom and Int.MAX_VALUE for maxZoom, so it never
        // triggers. For example minZoom 10 at zoom 8.5 gives 10 > 8.5, so the row is out of range.
        // An unknown zoom arrives as -1f and counts as out of range whenever minZoom is 0 or more.
        val showOutOfZoomRangeFootnote = minZoom > zoomLevel || maxZoom < zoomLevel

        // Only ever set to true here, so one out-of-range row is enough to flag the whole adapter.
        if (showOutOfZoomRangeFootnote) {
            outOfZoomRange = true
        }

        val checkBox = LayoutInflater.from(context)
            .inflate(R.layout.haf_view_mobilitymap_checkbox, null) as ProductCheckBox

        // A literal name wins over the resource looked up by nameKeyName; when neither gives text,
        // setText is not called and no asterisk is added.
        var name = nameKey ?: TalnolorTextUtils.getResourceStringByName(
            checkBox.context,
            nameKeyName,
            null
        )

        if (name != null) {
            // The builder is either empty or " *", so "Bus" becomes "Bus *" only for out-of-range
            // rows.
            name = name + StringBuilder().apply {
                if (showOutOfZoomRangeFootnote) {
                    append(" *")
                }
            }
            checkBox.setText(name)
        }

        // Icon lookup falls through three sources and treats 0 as not found: the explicit icon
        // name, then the product filter option matching productMask, then the first search tag.
        var iconRes = if (icon != null) {
            GraphicUtils.getDrawableResByName(checkBox.context, icon)
        } else {
            0
        }

        if (iconRes == 0) {
            var productOption: ProductFilterOption? = null

            // A mask of -1 (a layer without a mask) or 0 skips the filter lookup. Quick selection
            // rows search the map locations filter. Live products, or a quick selection miss that
            // has a live product, search the live journeys filter.
            if (productMask > 0) {
                if (wrapper.qsi != null) {
                    productOption = ProductFilters.findFilterOption(
                        ProductFilters.getProductFilter(
                            checkBox.context,
                            ProductFilters.ProductFilterUseCase.MAP_LOCATIONS
                        ), productMask
                    )
                }
                if (productOption == null) {
                    if (wrapper.lmp != null) {
                        productOption = ProductFilters.findFilterOption(
                            ProductFilters.getProductFilter(
                                checkBox.context, ProductFilters.ProductFilterUseCase.MAP_LIVE_JOURNEYS
                            ), productMask
                        )
                    }
                }
            }

            if (productOption != null) {
                productOption.icon?.let {
                    iconRes = it.asProductMapDrawableResId(checkBox.context)
                }
            }
        }

        // Only feature group layers pass search tags (their poiCategory). The first tag gets the
        // haf_map_loc_ prefix, and the generic POI drawable is the fallback.
        if (iconRes == 0 && searchTags?.isNotEmpty() == true) {
            val tagKey = "haf_map_loc_" + searchTags[0]
            iconRes =
                GraphicUtils.getIconResIdByName(context, tagKey, R.drawable.haf_loc_poi)
        }

        // When every source misses, setProductIcon is not called at all.
        if (iconRes != 0) {
            checkBox.setProductIcon(iconRes)
        }

        // The listener is attached only after setChecked, so setting the initial state cannot
        // notify it.
        checkBox.setTag(R.id.tag_mobilitymap_settings_data, wrapper)
        checkBox.setChecked(isChecked)
        checkBox.setOnCheckedChangeListener(listener)

        return checkBox
    }

    init {
        // Without a mobility map state value no groups are built, and only the trailing live
        // product rows appear.
        val quickSelectionList = mapViewModel.mobilityMapState.value?.featureGroups
        quickSelectionList?.let {
            for (featureGroup in quickSelectionList) {
                // Groups meant only for the quick filter get no heading, rows or spacer here, so
                // live products matching their masks stay in the trailing list.
                if (featureGroup.showOnlyInQuickFilter) {
                    continue
                }
                val section =
                    LayoutInflater.from(context)
                        .inflate(R.layout.haf_view_mobilitymap_settings_group, null) as TextView
                ViewCompatHelper.setAccessibilityHeading(section, true)
                // The heading is added only when nameKey resolves to a string; otherwise the group
                // starts directly with its rows.
                featureGroup.nameKey?.also {
                    TalnolorTextUtils.getResourceStringByName(context, it, null)?.also { key ->
                        section.text = key
                        items.add(section)
                    }
                }
                // An item carrying both a layerRef and a settingsRef yields two rows, the checkbox
                // first.
                for (item in featureGroup.quickSelectionItem) {
                    item.layerRef?.also {
                        val productMask: Int = it.productMask ?: -1
                        val minZoom: Int = it.minZoomlevel ?: -1
                        val maxZoom: Int = it.maxZoomlevel ?: Int.MAX_VALUE
                        var liveMapProduct: LiveMapProduct? = null
                        // The first live product sharing any bit with the layer's mask is taken;
                        // infix and binds tighter than >, so prodBits 6 with mask 4 gives 6 and 4
                        // = 4 > 0. It is then removed from the copied list so it is not repeated
                        // among the trailing rows.
                        if (item.layerRef?.productMask != null) {
                            liveMapState?.products?.also { products ->
                                liveMapProduct = products.find { product ->
                                    product.prodBitsDecimal and (item.layerRef?.productMask ?: 0) > 0
                                }
                                liveMapProduct?.let { found ->
                                    liveMapProducts?.remove(found)
                                }
                            }
                        }

                        // Layer rows take the zoom from the view model, while the trailing live
                        // product rows take it from zoomHolder.
                        items.add(
                            createCheckBox(
                                wrapper = ProductWrapper(item, liveMapProduct),
                                isChecked = item.isEnabled,
                                listener = checkedListener,
                                icon = it.iconKey,
                                nameKeyName = it.nameKey,
                                nameKey = it.name,
                                productMask = productMask,
                                minZoom = minZoom,
                                maxZoom = maxZoom,
                                zoomLevel = mapViewModel.zoomLevel.value ?: -1f,
                                searchTags = it.poiCategory
                            )
                        )
                    }

                    item.settingsRef?.also { ref ->
                        val resources = context.resources
                        // Settings ids other than these two add no row.
                        when (ref.id) {
                            "TRAFFIC" -> {
                                val trafficSituationSettingsControl =
                                    TrafficSettingsControl(context)

                                // -1 is passed when the view model has no selected index yet.
                                trafficSituationSettingsControl.setMode(
                                    mapViewModel.selectedIndex.value ?: -1
                                )

                                trafficSituationSettingsControl.setIcon(
                                    GraphicUtils.getDrawableByName(
                                        trafficSituationSettingsControl.context,
                                        ref.iconKey
                                    )
                                )

                                trafficSituationSettingsControl.setOnTrafficSituationModeChanged(
                                    TrafficModeListener(this@ProductCheckBoxAdapter)
                                )

                                trafficSituationSettingsControl.setElevation(
                                    resources.getDimension(R.dimen.haf_material_elevation_default)
                                )

                                trafficSituationSettingsControl.setBackgroundColor(
                                    resources.getColor(
                                        R.color.haf_background_content,
                                        null
                                    )
                                )

                                items.add(trafficSituationSettingsControl)
                            }

                            "WALK_CIRCLES" -> {
                                val checkBox =
                                    LayoutInflater.from(context)
                                        .inflate(R.layout.haf_view_mobilitymap_checkbox, null) as ProductCheckBox
                                // The item itself is the tag, so the product listener ignores this box
                                checkBox.setTag(R.id.tag_mobilitymap_settings_data, item)
                                // The initial state comes from the mobility map state, false when
                                // absent, while changes go out through the mobility settings
                                // saver.
                                checkBox.setChecked(mapViewModel.mobilityMapState.value?.walkCirclesEnabled ?: false)
                                // A missing walk circle icon name falls back to resource id 0.
                                checkBox.setProductIcon(
                                    GraphicUtils.getIconResIdByName(
                                        checkBox.context,
                                        mapConfiguration?.walkCircles?.iconResName,
                                        0
                                    )
                                )
                                checkBox.setText(R.string.haf_map_walk_circle_switch)
                                checkBox.setOnCheckedChangeListener(WalkCircleListener(this@ProductCheckBoxAdapter))
                                items.add(checkBox)
                            }
                        }
                    }
                }
                // Every built group ends with a spacer of haf_large height, even when its items
                // produced no rows.
                items.add(Space(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.getDimension(R.dimen.haf_large).toInt()
                    )
                })
            }
        }

        // Only products that no layer claimed and that are not flagged hiddenInFilter get rows
        // here. These rows have no upper zoom bound and no search tags.
        liveMapProducts?.filter { !it.hiddenInFilter }?.forEach { product ->
            items.add(
                createCheckBox(
                    wrapper = ProductWrapper(null, product),
                    isChecked = product.enabled,
                    listener = checkedListener,
                    icon = product.iconKey,
                    nameKeyName = product.nameKey,
                    nameKey = product.name,
                    productMask = product.prodBitsDecimal,
                    minZoom = product.minZoomlevel,
                    maxZoom = Int.MAX_VALUE,
                    zoomLevel = zoomHolder?.value ?: -1f,
                    searchTags = null
                )
            )
        }
    }
}
