/*
 * Supplies a map service area as a GeoJSON feature. Attach starts a coroutine in the view model's
 * scope that keeps the area updated, and detach cancels it and clears the area.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.viewModelScope
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.GeoFeature
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import de.talnolor.utils.hciVersionCode

class GeoJsonServiceArea(val context: Context, siteId: String?, bfgCenter: String?) : ServiceArea {

    var job : Job? = null

    /**
     * From hciVersionCode 1.66 the feature is built from bfgCenter, and below that from siteId. If
     * the chosen value is null there is no feature, and attach does nothing.
     */
    private val feature : GeoFeature? = if (hciVersionCode >= 1.66){
        bfgCenter?.let {
            GeoFeature(it, it, null)
        }
    } else {
        siteId?.let {
            GeoFeature(it, null, it)
        }
    }

    /**
     * Clears the area only if a job was started.
     */
    override fun detach(viewModel: MapViewModel) {
        job?.let {
            it.cancel()
            val emptyList = emptyList<GeoJsonFeature>()
            viewModel.setServiceArea(emptyList)
        }
    }

    override fun attach(viewModel: MapViewModel) {
        feature?.let {
            job = viewModel.viewModelScope.launch {
                serviceAreaAttachJob(viewModel, it, this@GeoJsonServiceArea)
            }
        }
    }

}
