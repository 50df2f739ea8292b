/*
 * Re-resolves the view model's location while isRefreshing is true; a success replaces both the
 * stored and the observed location, a failure leaves them unchanged.
 */
package talnolor

import android.app.Application

class LocationRefreshCoroutine(private val controller: StationTableViewModel) {
    suspend fun run() {
        controller.isRefreshing.value = true
        resolveLocation(controller.location, controller.getApplication<Application>(), true).getOrNull()?.also { model ->
            controller.location = model
            controller.stationTableData.locationData.value = model
        }
        controller.isRefreshing.value = false
    }
}
