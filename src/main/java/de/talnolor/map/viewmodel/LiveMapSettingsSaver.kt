/*
 * Live map state holder that, when the configuration asks for persistent settings, writes each
 * non-null state to a preference store keyed by the state's ID before publishing it; the state is
 * published either way.
 */
package de.talnolor.map.viewmodel

import android.text.TextUtils
import de.talnolor.maps.pojo.LiveMapProduct
import talnolor.LiveMapState
import androidx.lifecycle.MutableLiveData
import talnolor.ProductIdMapper
import talnolor.preferenceStore

class LiveMapSettingsSaver(private val model: MapViewModel) : MutableLiveData<LiveMapState?>() {
    override fun setValue(state: LiveMapState?) {
        val config = model.mapConfiguration.value
        if (config?.saveSettingsPersistent == true) {
            val c = model.mapConfiguration.value
            if (state != null && c != null) {
                val store = c.preferenceStore("livemapsettings_" + state.strID)
                store.put("livemapenabled", state.enabled.toString())
                // Enums are stored by ordinal, so reordering their constants changes what saved
                // values mean.
                store.put("zugposmode", state.zugPosMode.ordinal.toString())
                store.put("networklayer", state.lineNetworkLayerEnabled.toString())
                val products = state.products
                // Only enabled products with a non-empty ID are mapped and joined with '|'.
                val l = products.filter { e: LiveMapProduct -> e.enabled && !TextUtils.isEmpty(e.id) }
                store.put(
                    "productbits",
                    l.joinToString("|", transform = ProductIdMapper))
                store.put("linenumber", state.showTrainNumber.ordinal.toString())
            }
        }
        super.setValue(state)
    }
}
