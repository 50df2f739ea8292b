/*
 * Shows quick-filter toggles for the mobility map and writes their changes back to a MapViewModel.
 * setUp stores the view model and subscribes to its quick selection state. ShortcutToggleListener
 * handles each toggle in two steps: it rebuilds the matching group inside the mobility map state,
 * then switches the live map products whose bits match the group's layers.
 * updateContentDescription gives a toggle an accessibility text taken from a string resource
 * looked up by name.
 */
package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexToggleButton
import androidx.lifecycle.LifecycleOwner
import talnolor.LiveDataDispatcher
import talnolor.LiveDataUtils
import talnolor.LiveMapState
import talnolor.MobilityMapState

open class MobilityMapShortcutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var mapViewModel: MapViewModel? = null
    val toggleListener = ShortcutToggleListener()

    /**
     * getIdentifier returns 0 when the app package has no string of that name, and a null name is
     * treated the same; both clear the description. Otherwise the label and an activated or
     * deactivated text fill one template.
     */
    fun updateContentDescription(button: ComplexToggleButton, resName: String?, isActivated: Boolean) {
        val stringId = if (resName != null) context.resources.getIdentifier(resName, "string", context.applicationInfo.packageName) else 0
        if (stringId != 0) {
            val activationTextRes = if (isActivated) R.string.haf_descr_productfilter_item_activated else R.string.haf_descr_productfilter_item_deactivated
            val hintLabel = context.resources.getString(R.string.haf_descr_productfilter_item_text, context.resources.getString(stringId), context.resources.getString(activationTextRes))
            button.contentDescription = hintLabel
        } else {
            button.contentDescription = null
        }
    }

    /**
     * The view model is stored before observing because the toggle listener reads it with !! and
     * would throw if a toggle fired before setUp.
     */
    fun setUp(viewModel: MapViewModel, lifecycleOwner: LifecycleOwner) {
        mapViewModel = viewModel
        viewModel.quickSelectionState.observe(lifecycleOwner, LiveDataDispatcher(13, this))
    }

    class TrackingClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Webbug.trackEvent("mobilitymap-quickfilter-pressed")
        }
    }

    inner class ShortcutToggleListener : ComplexToggleButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: ComplexToggleButton, isChecked: Boolean) {
            // Buttons not tagged with a QuickSelectionGroup are ignored.
            if (button.tag == null || button.tag !is QuickSelectionGroup) {
                return
            }
            val quickSelectionGroup = button.tag as QuickSelectionGroup
            val viewModel = mapViewModel!!

            val featureGroups = (viewModel.mobilityMapState.value as MobilityMapState?)?.featureGroups

            // The tapped group is matched by equality against the current feature groups; if none
            // matches, the state is left alone, but products are still switched below.
            var selectedGroup: QuickSelectionGroup? = null
            if (featureGroups != null) {
                for (group in featureGroups) {
                    if (group == quickSelectionGroup) {
                        selectedGroup = group
                        break
                    }
                }
            }
            if (selectedGroup != null) {
                // update items
                if (quickSelectionGroup.buttonModifiesSettings) {
                    for (item in selectedGroup.quickSelectionItem) {
                        viewModel.updateQuickSelection(item, isChecked)
                    }
                }

                // update group
                val itemsAfterClick: List<QuickSelectionItem>
                if (quickSelectionGroup.buttonModifiesSettings) {
                    val copiedItems = ArrayList<QuickSelectionItem>()
                    for (item in selectedGroup.quickSelectionItem) {
                        copiedItems.add(item.copy(isEnabled = isChecked))
                    }
                    itemsAfterClick = copiedItems
                } else {
                    itemsAfterClick = selectedGroup.quickSelectionItem
                }
                val newGroupInstance = selectedGroup.copy(quickSelectionItem = itemsAfterClick, enabled = isChecked)

                // replace group
                val mobilityMapState = viewModel.mobilityMapState
                val state = mobilityMapState.value as MobilityMapState?
                var newState: MobilityMapState? = null
                // Every group equal to the tapped one is replaced by the new instance. A null
                // state is written back as null, and a state whose groups are null gets an empty
                // list.
                if (state != null) {
                    val latestGroups = (viewModel.mobilityMapState.value as MobilityMapState?)?.featureGroups
                    val currentGroups: List<QuickSelectionGroup>
                    if (latestGroups != null) {
                        val replacedGroups = ArrayList<QuickSelectionGroup>()
                        for (groupToIterate in latestGroups) {
                            replacedGroups.add(
                                    if (groupToIterate == quickSelectionGroup)
                                        newGroupInstance
                                    else
                                        groupToIterate)
                        }
                        currentGroups = replacedGroups
                    } else {
                        currentGroups = emptyList()
                    }
                    newState = state.copy(featureGroups = currentGroups)
                }
                LiveDataUtils.setValue(mobilityMapState, newState)
            }

            // Runs whether or not a group was found; with no live map state there are no products.
            // A product is updated once per matching item. Example: productMask 6 and
            // prodBitsDecimal 2 give 6 and 2 = 2, so the product is switched; prodBitsDecimal 1
            // gives 0 and it is skipped.
            val layerModelFeatureGroup = mapViewModel
            for (product in if (layerModelFeatureGroup == null || layerModelFeatureGroup.liveMapState.value == null) ArrayList<LiveMapProduct>() else (mapViewModel!!.liveMapState.value as LiveMapState).products) {
                for (option in quickSelectionGroup.quickSelectionItem) {
                    val layer = option.layerRef
                    if (layer != null) {
                        if (layer.productMask != null && layer.productMask!! and product.prodBitsDecimal != 0) {
                            mapViewModel!!.updateProduct(product, isChecked)
                        }
                    }
                }
            }
        }
    }

}
