/*
 * Mobility map state holder that, when persistent settings are configured, saves each non-null
 * state's feature items, group flags, mode and walk-circle flag to a preference store. It then
 * publishes the state and shows its quick selection.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import talnolor.MobilityMapState
import androidx.lifecycle.MutableLiveData
import talnolor.preferenceStore

class MobilitySettingsSaver(private val model: MapViewModel) :
    MutableLiveData<MobilityMapState?>() {
    override fun setValue(state: MobilityMapState?) {
        val config = model.mapConfiguration.value
        if (config?.saveSettingsPersistent == true) {
            val c = model.mapConfiguration.value
            if (state != null) {
                val store = c.preferenceStore("mobilitymapsettings")
                val list = state.featureGroups.flatMap { e: QuickSelectionGroup ->
                    e.quickSelectionItem
                }.mapNotNull { i: QuickSelectionItem ->
                    val id = i.layerRef?.id ?: i.settingsRef?.id
                    if (id != null) "$id#${i.isEnabled}" else null
                }
                store.put("featurelist", list.joinToString(","))
                // Group flags are stored by position only, so they match groups by order.
                store.put("group_state",
                    state.featureGroups.map { e: QuickSelectionGroup -> e.enabled }
                        .joinToString(","))
                store.put("currentmode", state.currentMode.id)
                store.put("walk_circles_enabled", state.walkCirclesEnabled.toString())
            }
        }
        super.setValue(state)
        // the quick selection shown is this state's: its groups, its mode and its traffic item
        if (state != null) model.showQuickSelection(state)
    }
}
