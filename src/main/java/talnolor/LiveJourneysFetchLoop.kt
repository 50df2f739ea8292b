/*
 * Runs as a coroutine body that watches the map's bounding box and zoom together and, once changes
 * settle for 500 ms, may cancel the loader's running job. The combining function ignores both of
 * its inputs, so the flow only signals that something changed.
 */
package talnolor

import androidx.lifecycle.asFlow
import de.talnolor.data.GeoRect
import de.talnolor.utils.livedata.multiMapLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

class LiveJourneysFetchLoop(private val owner: LiveMapLoader) : suspend (CoroutineScope) -> Unit {

    private val ViewportChangeListener = { _: GeoRect, _: Float -> Unit }

    // Cancels the loader's job on every debounced viewport change
    private class MapJobCancelCollector(private val owner: LiveMapLoader) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Cancels only when both a job and a target exist; otherwise the emission is ignored.
            if (owner.loader.job != null
                && owner.loader.target != null
            ) {
                owner.loader.job?.cancel(null)
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        ViewportChangeListener.let {
            val flow = multiMapLiveData(
                owner.mapViewModel.boundingBox,
                owner.mapViewModel.zoom,
                it
            ).asFlow()
            flow.debounce(500L).collect(MapJobCancelCollector(owner))
        }
    }
}
